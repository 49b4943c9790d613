/*
 * Supplies the English warning texts used during document conversion, as a list resource bundle.
 * Each row pairs a one-letter key with a pattern whose {n} slots are filled, in order, by the
 * caller's arguments. Rows are found by key, so their order in the array has no effect.
 */
package alrofen.resources;

import java.util.ListResourceBundle;

/**
 * Row "g" prints slot {2} before slot {1}, so callers pass (tag, attribute, value): ("set", "to",
 * "5") gives The <set> tag has an unsupported value of "5" for the attribute "to".
 */
public class AlroFenRes extends ListResourceBundle {

	/**
	 * Contents of the resource bundle.
	 */
	public final static Object[][] conversionMessages = {
		{ "a","No input {0} document for conversion."},
		{ "b","Invalid document for conversion. A {0} was passed instead of a {1} document."},
		{ "c", "Invalid document structure found with <{0}>."},
		{ "d", "The <{0}> tag is not supported."},
		{ "e", "The <{0}> tag has an unsupported attribute \"{1}\"."},
		{ "g", "The <{0}> tag has an unsupported value of \"{2}\" for the attribute \"{1}\"."},
		{ "f", "The <{0}> tag does not support the attribute \"{1}\" in its current location."},
		{ "h", "Unable to determine timing for <{0}> tag, and it is being ignored."},
		{ "i", "Unable to determine begining time for <{0}> tag, using 0."},
		{ "j", "Unable to determine ending time for <{0}> tag, setting end to be equal to begining (0 duration)."},
		{ "k","Truncating ending time for <{0}> tag to the ending of its parent <{1}>."},
		{ "l", "The <{0}> tag is ignored because the attribute \"{1}\" is missing ."}};

	/**
	 * Returns the contents of the resource bundle.
	 * @return Contents of the resource bundle.
	 */
	public final Object[][] getContents() {
		// The public static array is handed back as it is, not copied.
		return conversionMessages;
	}

}
