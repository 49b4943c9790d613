package galbeza.resources;

import java.util.ListResourceBundle;

/**
 * Two messages, each taking one argument, {0}: "a" the attribute name and "b" the user-supplied
 * value, both printed in double quotes.
 */
public class CustomTestModelRes extends ListResourceBundle {

	/**
	 * Contents of the resource bundle.
	 */
	public final static Object[][] customTestMessages = {
		{ "a", "The custom test attribute \"{0}\" is not allowed to be overridden. The user specified value will be ignored."},
		{ "b", "The user specified custom test value \"{0}\" is not defined in the XMT-O document and will be ignored."}
	};

	/**
	 * Returns the contents of the resource bundle.
	 * @return Contents of the resource bundle.
	 */
	public final Object[][] getContents() {
		return customTestMessages;
	}

}
