package alrofen.resources;

import java.util.ListResourceBundle;

/**
 * Three arguments, in order: {0} the element, {1} the timing value found, and {2} the section that
 * forbids timing.
 */
public class TimingElementRes extends ListResourceBundle {

  /**
   * Contents of the resource bundle.
   */
  public final static Object[][] timingMessages = {
    { "a","The <{0}> element has a timing attribute with a value ({1}).  This element is also in the <{2}> section and thus is not allowed to have timing attributes.  The timing attribute is being ignored."}};

	/**
	 * Returns the contents of the resource bundle.
	 * @return Contents of the resource bundle.
	 */
	public final Object[][] getContents() {
		return timingMessages;
	}

}
