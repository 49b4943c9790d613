package alrofen.resources;

import java.util.ListResourceBundle;

/**
 * One message, key "a", whose only argument {0} is the element name.
 */
public class XmtaMediaRes extends ListResourceBundle {

  /**
   * Contents of the resource bundle.
   */
  public final static Object[][] mediaMessages = {
    { "a","<{0}> does not support event timing."}};

	/**
	 * Returns the contents of the resource bundle.
	 * @return Contents of the resource bundle.
	 */
	public final Object[][] getContents() {
		return mediaMessages;
	}

}
