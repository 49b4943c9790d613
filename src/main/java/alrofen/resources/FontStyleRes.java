package alrofen.resources;

import java.util.ListResourceBundle;

/**
 * Holds one fixed message under key "a". Looking up any other key fails with
 * MissingResourceException unless a parent bundle has it.
 */
public class FontStyleRes extends ListResourceBundle {

	/**
	 * Contents of the resource bundle.
	 */
	public final static Object[][] fontStyleMessages = {
		{ "a", "<FontStyle> not supported in currrent structure, it must be under a string tag."}};

	/**
	 * Returns the contents of the resource bundle.
	 * @return Contents of the resource bundle.
	 */
	public final Object[][] getContents() {
		return fontStyleMessages;
	}

}
