package alrofen.resources;

import java.util.ListResourceBundle;

/**
 * One fixed message under key "a", with no placeholders. The element names in it are literal text.
 */
public class TransformationRes extends ListResourceBundle {

  /**
   * Contents of the resource bundle.
   */
  public final static Object[][] transformationMessages = {
    { "a", "<transformation> not supported in currrent structure, it must be under a media tag."}};

	/**
	 * Returns the contents of the resource bundle.
	 * @return Contents of the resource bundle.
	 */
	public final Object[][] getContents() {
		return transformationMessages;
	}

}
