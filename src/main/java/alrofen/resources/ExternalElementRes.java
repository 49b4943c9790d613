package alrofen.resources;

import java.util.ListResourceBundle;

/**
 * Messages "a" and "c" wrap {0} in angle brackets, but "b" prints it bare. Message "c" also takes
 * the src value as {1}.
 */
public class ExternalElementRes extends ListResourceBundle {

  /**
   * Contents of the resource bundle.
   */
  public final static Object[][] externalMessages = {
    { "a","<{0}> must have a \"src\" attribute."},
	{ "b","The {0} element is scheduled to begin before the start of the presentation. The negative start time is being ignored and it is starting at the begining of the presentation."},
  	{ "c","The media can not be found for the src attribute in the <{0} src=\"{1}\"> element. The element will be ignored."}};

	/**
	 * Returns the contents of the resource bundle.
	 * @return Contents of the resource bundle.
	 */
	public final Object[][] getContents() {
		return externalMessages;
	}

}
