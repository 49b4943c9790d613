package alrofen.resources;

import java.util.ListResourceBundle;

/**
 * One message with one argument, {0}, printed in angle brackets. The start time itself is not an
 * argument.
 */
public class VideoRes extends ListResourceBundle {

  /**
   * Contents of the resource bundle.
   */
  public final static Object[][] videoMessages = {
   	{ "a", "The video <{0}> is scheduled to begin before the start of the presentation. The negative start time is being ignored and it is starting at the begining of the presentation."}};

	/**
	 * Returns the contents of the resource bundle.
	 * @return Contents of the resource bundle.
	 */
	public final Object[][] getContents() {
		return videoMessages;
	}

}
