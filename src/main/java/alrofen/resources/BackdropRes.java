package alrofen.resources;

import java.util.ListResourceBundle;

/**
 * The single message takes {0}, the element name, and {1}, the src value, which is echoed as an
 * attribute.
 */
public class BackdropRes extends ListResourceBundle {

	/**
	 * Contents of the resource bundle.
	 */
	public final static Object[][] backdropMessages = {
		{ "a", "The media can not be found for the src attribute in the <{0} src=\"{1}\"> element.  The src attribute will be ignored."}};

	/**
	 * Returns the contents of the resource bundle.
	 * @return Contents of the resource bundle.
	 */
	public final Object[][] getContents() {
		return backdropMessages;
	}

}
