package unnamed;

/**
 * A node of the XML tree: an element (type 1), an attribute (type 2) or a text (type 3). Only
 * elements hold children and attributes. An element's qualified name is its node name.
 */
public interface Node {

	/** @return the qualified name, or "#text" for a text node. */
	String getNodeName();

	/** @return the value of an attribute or text node, null for an element. */
	String getNodeValue();

	/** @return 1 element, 2 attribute, 3 text. */
	int getNodeType();

	/** @return the parent element, or null for the root, an attribute or a detached node. */
	Node getParentNode();

	/** @return the live list of the children, empty when the node cannot have any. */
	ChildList getChildNodes();

	/** Append a child, taking it away from its former parent first.
	    @return the appended child
	    @exception DataException when this node cannot hold that child
	 */
	Node appendChild(Node newChild)
		throws DataException;

	/** @return the removed child
	    @exception DataException when oldChild is not a child of this node
	 */
	Node removeChild(Node oldChild)
		throws DataException;

	/** Put newChild at the place of oldChild.
	    @return the replaced child
	    @exception DataException when oldChild is not a child of this node
	 */
	Node replaceChild(Node newChild, Node oldChild)
		throws DataException;

	/** @return the live attribute map of an element, null for other nodes. */
	NamedNodeMap getAttributes();

	/** @return the prefix of the qualified name, or null when it has none. */
	String getPrefix();

	/** @return the namespace URI, or null when none was given. */
	String getUri();

	/** @return the qualified name without its prefix. */
	String getLocalName();
}
