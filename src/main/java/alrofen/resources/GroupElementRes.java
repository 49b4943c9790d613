package alrofen.resources;

import java.util.ListResourceBundle;

/**
 * One message, taking the parent element name as {0}. It has no other placeholders, so any extra
 * arguments do not appear.
 */
public class GroupElementRes extends ListResourceBundle {

  /**
   * Contents of the resource bundle.
   */
  public final static Object[][] groupMessages = {
   	{ "a", "The element <{0}> contains children element in which some children have order attribute and others do not.  Order attributes of the children are ignored."}};

	/**
	 * Returns the contents of the resource bundle.
	 * @return Contents of the resource bundle.
	 */
	public final Object[][] getContents() {
		return groupMessages;
	}

}
