package alrofen.resources;

import java.util.ListResourceBundle;

/**
 * Message "a" takes four arguments: {0} the element, {1} and {2} the conflicting attributes, and
 * {3} the one ignored.
 */
public class AnimationBaseElementRes extends ListResourceBundle {

	/**
	 * Contents of the resource bundle.
	 */
	public final static Object[][] baseMessages = {
			{ "a", "<{0}> has both the {1} and {2} attributes specified.  The attribute {3} is ignored."},
			{ "b", "<{0}> attribute {1} does not support the external file specification."},
			{ "c", "<{0}> attribute {1} has an id \"{2}\" which can not be found in the document."},
			{ "d", "<{0}> is not allowed to modify <{1}>."}};

	/**
	 * Returns the contents of the resource bundle.
	 * @return Contents of the resource bundle.
	 */
	public final Object[][] getContents() {
		return baseMessages;
	}

}
