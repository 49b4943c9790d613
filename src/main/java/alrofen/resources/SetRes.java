package alrofen.resources;

import java.util.ListResourceBundle;

/**
 * Message "d" takes two element/start pairs: {0},{1} for the object being set and {2},{3} for the
 * other element. Messages "a" to "c" take the element name.
 */
public class SetRes extends ListResourceBundle {

	/**
	 * Contents of the resource bundle.
	 */
	public final static Object[][] setMessages = {
		{ "a", "<{0}> not supported in currrent structure, it must be under a transformation tag."},
		{ "b", "<{0}> must have a \"to\" attribute."},
		{ "c", "<{0}> must have a \"attributeName\" attribute."},
		{ "d", "<set> can not be performed.  The object to be set, <{0}> begining at {1}, is before the <{2}> begining at {3}."}
		};

	/**
	 * Returns the contents of the resource bundle.
	 * @return Contents of the resource bundle.
	 */
	public final Object[][] getContents() {
		return setMessages;
	}

}
