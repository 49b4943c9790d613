package unnamed;

import java.util.Vector;

/**
 * Character data of an element. It holds no children and no attributes.
 */
public class TextNode implements Node {

	static final ChildList NO_CHILDREN = new ElementNodeImpl.NodeVector(new Vector());

	String value;
	ElementNodeImpl parent;

	public TextNode(String data) {
		value = data;
	}

	public String getNodeName() {
		return "#text";
	}

	public final String getNodeValue() {
		return value;
	}

	public int getNodeType() {
		return 3;
	}

	public Node getParentNode() {
		return parent;
	}

	public final ChildList getChildNodes() {
		return NO_CHILDREN;
	}

	public final Node appendChild(Node newChild) throws DataException {
		throw new DataException(getNodeName() + " cannot hold children");
	}

	public final Node removeChild(Node oldChild) throws DataException {
		throw new DataException(getNodeName() + " has no children");
	}

	public final Node replaceChild(Node newChild, Node oldChild) throws DataException {
		throw new DataException(getNodeName() + " has no children");
	}

	public final NamedNodeMap getAttributes() {
		return null;
	}

	public String getPrefix() {
		return null;
	}

	public String getUri() {
		return null;
	}

	public String getLocalName() {
		return null;
	}
}
