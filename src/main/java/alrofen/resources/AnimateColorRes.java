package alrofen.resources;

import java.util.ListResourceBundle;

/**
 * Both messages take two positional arguments, {0} then {1}, and callers must pass them in that
 * order, element name first.
 */
public class AnimateColorRes extends ListResourceBundle {

	/**
	 * Contents of the resource bundle.
	 */
	public final static Object[][] colorMessages = {
		{ "b", "<{0}> does not supported animating the attribute {1}. The attribute must be an attribute specifing color."},
		{ "a", "<{0}> does not supported animating the color of <{1}>."}};

	/**
	 * Returns the contents of the resource bundle.
	 * @return Contents of the resource bundle.
	 */
	public final Object[][] getContents() {
		return colorMessages;
	}

}
