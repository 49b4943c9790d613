package alrofen.resources;

import java.util.ListResourceBundle;

/**
 * Message "a" is fixed text. Message "b" takes one argument, {0}, which is shown inside angle
 * brackets.
 */
public class AudioRes extends ListResourceBundle {

  /**
   * Contents of the resource bundle.
   */
  public final static Object[][] audioMessages = {
    { "a","<audio> file format not supported, attempting to convert it to MP3 format."},
	{ "b","The audio <{0}> is scheduled to begin before the start of the presentation. The negative start time is being ignored and it is starting at the begining of the presentation."}};

	/**
	 * Returns the contents of the resource bundle.
	 * @return Contents of the resource bundle.
	 */
	public final Object[][] getContents() {
		return audioMessages;
	}

}
