package alrofen.resources;

import java.util.ListResourceBundle;

/**
 * One message, "a", taking the element name as {0} and the attribute name as {1}.
 */
public class AnimateRes extends ListResourceBundle {

	/**
	 * Contents of the resource bundle.
	 */
	public final static Object[][] animateMessages = {
		{ "a", "<{0}> must have a \"{1}\" attribute."}};

	/**
	 * Returns the contents of the resource bundle.
	 * @return Contents of the resource bundle.
	 */
	public final Object[][] getContents() {
		return animateMessages;
	}

}
