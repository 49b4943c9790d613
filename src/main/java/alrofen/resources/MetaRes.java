package alrofen.resources;

import java.util.ListResourceBundle;

/**
 * Two fixed messages, one per required attribute: "a" for name and "b" for content.
 */
public class MetaRes extends ListResourceBundle {

  /**
   * Contents of the resource bundle.
   */
  public final static Object[][] metaMessages = {
    { "a", "<meta> must have a \"name\" attribute."},
	{ "b", "<meta> must have a \"content\" attribute."}};

	/**
	 * Returns the contents of the resource bundle.
	 * @return Contents of the resource bundle.
	 */
	public final Object[][] getContents() {
		return metaMessages;
	}

}
