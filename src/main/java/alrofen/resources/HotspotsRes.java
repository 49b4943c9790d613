package alrofen.resources;

import java.util.ListResourceBundle;

/**
 * One message. {0} is the element name printed inside angle brackets, so pass it without brackets.
 */
public class HotspotsRes extends ListResourceBundle {

  /**
   * Contents of the resource bundle.
   */
  public final static Object[][] hotspotsMessages = {
  	{ "a", "The element <{0}> is not allowed to be nested in another <hotspots> element and thus it is ignored."}};

	/**
	 * Returns the contents of the resource bundle.
	 * @return Contents of the resource bundle.
	 */
	public final Object[][] getContents() {
		return hotspotsMessages;
	}

}
