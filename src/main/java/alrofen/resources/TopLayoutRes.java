package alrofen.resources;

import java.util.ListResourceBundle;

/**
 * {0} is the attribute that has a size and {1} the one that lacks it. Swapping them inverts the
 * message.
 */
public class TopLayoutRes extends ListResourceBundle {

  /**
   * Contents of the resource bundle.
   */
  public final static Object[][] topLayoutMessages = {
    { "a","<topLayout> has a specified size for the {0} attribute but not for the {1} attribute.  Either specify both attributes or neither attribute."}};

	/**
	 * Returns the contents of the resource bundle.
	 * @return Contents of the resource bundle.
	 */
	public final Object[][] getContents() {
		return topLayoutMessages;
	}

}
