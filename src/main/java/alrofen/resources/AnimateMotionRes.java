package alrofen.resources;

import java.util.ListResourceBundle;

/**
 * Only "e" takes arguments ({0}, {1}); the other messages are fixed text. Their quotes are escaped
 * double quotes, so formatting leaves them intact.
 */
public class AnimateMotionRes extends ListResourceBundle {

	/**
	 * Contents of the resource bundle.
	 */
	public final static Object[][] motionMessages = {
		{ "a", "<animateMotion> not supported in currrent structure, it must be under a transformation tag."},
		{ "b", "<animateMotion> must have a \"to\" attribute."},
		{ "c", "<animateMotion> must have a \"dur\" or \"end\" attribute."},
		{ "d", "<animateMotion> unable to determine original position (\"from\" attribute)."},
		{ "e", "<{0}> does not supported animating the motion of <{1}>."}};

	/**
	 * Returns the contents of the resource bundle.
	 * @return Contents of the resource bundle.
	 */
	public final Object[][] getContents() {
		return motionMessages;
	}

}
