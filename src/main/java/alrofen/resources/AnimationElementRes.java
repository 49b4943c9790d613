package alrofen.resources;

import java.util.ListResourceBundle;

/**
 * Keys are looked up by name, so their order here does not matter. In "b" and "d", {1} is appended
 * after the sentence.
 */
public class AnimationElementRes extends ListResourceBundle {

	/**
	 * Contents of the resource bundle.
	 */
	public final static Object[][] elementMessages = {
		{ "c", "The <{0}> starting at {1} goes on indefinitely and therefore is being dropped."},
		{ "b", "The <{0}> is not able to preform the animation. {1}"},
		{ "d", "The <{0}> has some invalid attributes. {1}"},
		{ "e", "The <{0}> tag has unsupported event timing, and it is being ignored."}};

	/**
	 * Returns the contents of the resource bundle.
	 * @return Contents of the resource bundle.
	 */
	public final Object[][] getContents() {
		return elementMessages;
	}

}
