package alrofen.resources;

import java.util.ListResourceBundle;

/**
 * {0} is the texture element name and {1} the attribute holding the invalid media type.
 */
public class XchTextureRes extends ListResourceBundle {

  /**
   * Contents of the resource bundle.
   */
  public final static Object[][] textureMessages = {
   	{ "a", "The texture <{0}> contains an invalid media type in the attribute {1}."}};

	/**
	 * Returns the contents of the resource bundle.
	 * @return Contents of the resource bundle.
	 */
	public final Object[][] getContents() {
		return textureMessages;
	}

}
