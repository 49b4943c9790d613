package alrofen.resources;

import java.util.ListResourceBundle;

/**
 * Message "a" is fixed text. Message "b" takes the invalid type value as {0} and the expected
 * value as {1}.
 */
public class LayoutRes extends ListResourceBundle {

  /**
   * Contents of the resource bundle.
   */
  public final static Object[][] layoutMessages = {
    { "a", "<layout> must have a \"type\" attribute."},
	{ "b", "<layout> has an invalid \"type\" attribute of {0}, the value should be {1}."}};

	/**
	 * Returns the contents of the resource bundle.
	 * @return Contents of the resource bundle.
	 */
	public final Object[][] getContents() {
		return layoutMessages;
	}

}
