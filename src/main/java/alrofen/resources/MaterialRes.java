package alrofen.resources;

import java.util.ListResourceBundle;

/**
 * One fixed message with no placeholders, so callers need not pass any arguments.
 */
public class MaterialRes extends ListResourceBundle {

	/**
	 * Contents of the resource bundle.
	 */
	public final static Object[][] materialMessages = {
		{ "a", "<material> not supported in currrent structure, it must be under a media tag."}};

	/**
	 * Returns the contents of the resource bundle.
	 * @return Contents of the resource bundle.
	 */
	public final Object[][] getContents() {
		return materialMessages;
	}

}
