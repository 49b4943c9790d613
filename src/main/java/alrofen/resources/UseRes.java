package alrofen.resources;

import java.util.ListResourceBundle;

/**
 * Message "b" takes {0} the element, {1} the attribute and {2} the unresolved id, shown in quotes.
 * Messages "c", "d" and "e" each take two names.
 */
public class UseRes extends ListResourceBundle {

  /**
   * Contents of the resource bundle.
   */
  public final static Object[][] useMessages = {
  { "a", "<{0}> attribute {1} does not support the external file specification."},
  { "b", "<{0}> attribute {1} has an id \"{2}\" which can not be found <defs> section in the document."},
  { "c", "<{0}> must have a \"{1}\" attribute."},
  { "d", "<{0}> for a {1} does not support timing attributes and they are being ignored."},
  { "e", "<{0}> does not support a mapping to use <{1}>."}};

	/**
	 * Returns the contents of the resource bundle.
	 * @return Contents of the resource bundle.
	 */
	public final Object[][] getContents() {
		return useMessages;
	}

}
