/*
 * Holds the English texts for problems found while checking animation attributes, as a list
 * resource bundle keyed by single letters. Rows "f", "n", "h", "i", "g" and "j" carry {0} or {1}
 * slots for attribute names or values; the other rows are fixed text.
 */
package galbeza.resources;

import java.util.ListResourceBundle;

/**
 * Row "g" fills {1} before {0}, so the arguments are (attribute, value): ("dur", "abc") reads
 * Invalid value of "abc" for the attribute "dur".
 */
public class AnimationInterpolationRes extends ListResourceBundle {

	/**
	 * Contents of the resource bundle.
	 */
	public final static Object[][] interpolationMessages = {
		{ "a", "All animation attributes null."},
		{ "b", "Attribute \"from\" set but no \"by\" or \"to\" attribute."},
		{ "c", "Attributes \"by\" or \"to\" set but no initial value."},
		{ "d", "Attribute \"dur\" must be specified for animation."},
		{ "e", "Attribute \"dur\" must be a clock value for animation."},
		{ "f", "Attribute \"{0}\" must be greater than 0 for animation."},
		{ "n", "Attribute \"{0}\" must be greater than 0 for animation and is being ignored."},
		{ "o", "Attribute \"repeatDur\" must be a clock value or indefinite for animation and is being ignored."},
		{ "i", "Invalid number of animation values does not match in \"{0}\" and \"{1}\"."},
		{ "g", "Invalid value of \"{1}\" for the attribute \"{0}\"."},
		{ "h", "Invalid loop count of \"{0}\"."},
		{ "j", "Attribute \"{0}\" is set and thus attribute \"{1}\" is ignored."},
		{ "k", "Attribute \"keySplines\" not set ignoring \"spline\" value for \"calcMode\"."},
		{ "l", "Attribute \"calcMode\" is not set to \"spline\" ignoring \"keySplines\" attribute."},
		{ "m", "Attribute \"calcMode\" is set to \"paced\" ignoring \"keyTimes\" attribute."}};

	/**
	 * Returns the contents of the resource bundle.
	 * @return Contents of the resource bundle.
	 */
	public final Object[][] getContents() {
		// The array is returned itself rather than a copy.
		return interpolationMessages;
	}

}
