package unnamed;

import java.util.Vector;

/**
 * The element of the project's DOM. Children and attributes are kept in order; the lists that
 * getChildNodes and getAttributes return are live views of them. An empty namespace URI counts as
 * none.
 */
public class ElementNodeImpl implements ElementNode {

	private final String uri;
	private final String name;
	private ElementNodeImpl parent;
	private final Vector children = new Vector();
	private final Vector attributes = new Vector();

	public ElementNodeImpl(String uri, String qualifiedName) {
		this.uri = (uri == null || uri.length() == 0) ? null : uri;
		this.name = qualifiedName;
	}

	static String prefixOf(String qualifiedName) {
		int colon = qualifiedName.indexOf(':');
		return colon < 0 ? null : qualifiedName.substring(0, colon);
	}

	static String localNameOf(String qualifiedName) {
		return qualifiedName.substring(qualifiedName.indexOf(':') + 1);
	}

	private static boolean sameUri(String a, String b) {
		if (a == null || a.length() == 0) {
			return b == null || b.length() == 0;
		}
		return a.equals(b);
	}

	public final String getNodeName() {
		return name;
	}

	public final String getTagName() {
		return name;
	}

	public final String getNodeValue() {
		return null;
	}

	public final int getNodeType() {
		return 1;
	}

	public final Node getParentNode() {
		return parent;
	}

	public final String getPrefix() {
		return prefixOf(name);
	}

	public final String getUri() {
		return uri;
	}

	public final String getLocalName() {
		return localNameOf(name);
	}

	public final ChildList getChildNodes() {
		return new NodeVector(children);
	}

	/**
	 * Takes the node from its former parent and makes this element its parent. Only elements and
	 * text nodes can be children, and no element can go below itself.
	 */
	private void adopt(Node child) throws DataException {
		if (child.getNodeType() == 2 || !(child instanceof TextNode || child instanceof ElementNodeImpl)) {
			throw new DataException(name + " cannot hold " + child.getNodeName());
		}
		for (ElementNodeImpl e = this; e != null; e = e.parent) {
			if (e == child) {
				throw new DataException(child.getNodeName() + " cannot go below itself");
			}
		}
		Node former = child.getParentNode();
		if (former != null) {
			former.removeChild(child);
		}
		if (child instanceof TextNode) {
			((TextNode) child).parent = this;
		} else {
			((ElementNodeImpl) child).parent = this;
		}
	}

	private static void orphan(Node child) {
		if (child instanceof TextNode) {
			((TextNode) child).parent = null;
		} else {
			((ElementNodeImpl) child).parent = null;
		}
	}

	public final Node appendChild(Node newChild) throws DataException {
		adopt(newChild);
		children.addElement(newChild);
		return newChild;
	}

	public final Node removeChild(Node oldChild) throws DataException {
		if (!children.removeElement(oldChild)) {
			throw new DataException(oldChild.getNodeName() + " is not a child of " + name);
		}
		orphan(oldChild);
		return oldChild;
	}

	public final Node replaceChild(Node newChild, Node oldChild) throws DataException {
		if (newChild == oldChild) {
			return oldChild;
		}
		if (!children.contains(oldChild)) {
			throw new DataException(oldChild.getNodeName() + " is not a child of " + name);
		}
		adopt(newChild);
		children.setElementAt(newChild, children.indexOf(oldChild));
		orphan(oldChild);
		return oldChild;
	}

	public final NamedNodeMap getAttributes() {
		return new AttributeMap();
	}

	private AttributeImpl find(String uri, String localName, String qualifiedName) {
		for (int i = 0; i < attributes.size(); i++) {
			AttributeImpl a = (AttributeImpl) attributes.elementAt(i);
			if (qualifiedName != null ? qualifiedName.equals(a.getName())
					: sameUri(uri, a.getUri()) && localName.equals(a.getLocalName())) {
				return a;
			}
		}
		return null;
	}

	public final String getAttribute(String name) {
		AttributeImpl a = find(null, null, name);
		return a == null ? "" : a.getValue2();
	}

	public final void setAttribute(String name, String value) throws DataException {
		AttributeImpl a = find(null, null, name);
		if (a != null) {
			a.setValue2(value);
		} else {
			setAttributeNode(new AttributeImpl(null, name, value));
		}
	}

	public final void removeAttribute(String name) throws DataException {
		AttributeImpl a = find(null, null, name);
		if (a != null) {
			removeAttributeNode(a);
		}
	}

	public final AttributeNode getAttributeNode(String name) {
		return find(null, null, name);
	}

	public final String getAttributeNS(String uri, String name) throws DataException {
		AttributeImpl a = find(uri, name, null);
		return a == null ? "" : a.getValue2();
	}

	/** name is the qualified name; an attribute of the same namespace and local name is replaced. */
	public final void setAttributeNS(String uri, String name, String value) throws DataException {
		AttributeImpl a = find(uri, localNameOf(name), null);
		if (a != null) {
			a.setValue2(value);
		} else {
			setAttributeNode(new AttributeImpl(uri, name, value));
		}
	}

	public final AttributeNode getAttributeNodeNS(String uri, String name) throws DataException {
		return find(uri, name, null);
	}

	/** The index of the attribute of that namespace and local name, or -1. */
	public final int indexOf(String uri, String localName) {
		return attributes.indexOf(find(uri, localName, null));
	}

	/** Adds attr as setAttributeNode does and answers its index. */
	public final int addAttribute(AttributeImpl attr) throws DataException {
		setAttributeNode(attr);
		return attributes.indexOf(attr);
	}

	/** Marks attr, an attribute of this element, as its ID attribute or not. */
	public final void markDefault(AttributeNode attr, boolean isId) {
		((AttributeImpl) attr).id = isId;
	}

	/** The text of this element: that of its text nodes and of the elements below, in order. */
	public final String getTypeValue() {
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < children.size(); i++) {
			Object child = children.elementAt(i);
			text.append(child instanceof TextNode ? ((TextNode) child).value : ((ElementNodeImpl) child).getTypeValue());
		}
		return text.toString();
	}

	/** Replaces the children by one text node holding value, or by none when it is empty. */
	public final void setTypeValue(String value) {
		while (!children.isEmpty()) {
			orphan((Node) children.remove(children.size() - 1));
		}
		if (value.length() > 0) {
			appendChild(new TextNode(value));
		}
	}

	/**
	 * Adds attr, or puts it at the place of the attribute of the same name, which is returned.
	 */
	public final AttributeNode setAttributeNode(AttributeNode attr) throws DataException {
		if (!(attr instanceof AttributeImpl)) {
			throw new DataException(attr.getName() + " is not an attribute of this document");
		}
		AttributeImpl a = (AttributeImpl) attr;
		if (a.parent != null && a.parent != this) {
			throw new DataException(a.getName() + " belongs to " + a.parent.getTagName());
		}
		AttributeImpl old = find(null, null, a.getName());
		a.parent = this;
		if (old == a) {
			return null;
		}
		if (old == null) {
			attributes.addElement(a);
		} else {
			attributes.setElementAt(a, attributes.indexOf(old));
			old.parent = null;
		}
		return old;
	}

	public final AttributeNode removeAttributeNode(AttributeNode attr) throws DataException {
		if (!attributes.removeElement(attr)) {
			throw new DataException(attr.getName() + " is not an attribute of " + name);
		}
		((AttributeImpl) attr).parent = null;
		return attr;
	}

	/** The elements below this one named name ("*" for all), in document order. */
	public final ChildList getElementsByTagName(String name) {
		Vector found = new Vector();
		collect(name, found);
		return new NodeVector(found);
	}

	private void collect(String tagName, Vector found) {
		for (int i = 0; i < children.size(); i++) {
			if (children.elementAt(i) instanceof ElementNodeImpl) {
				ElementNodeImpl e = (ElementNodeImpl) children.elementAt(i);
				if (tagName.equals("*") || tagName.equals(e.name)) {
					found.addElement(e);
				}
				e.collect(tagName, found);
			}
		}
	}

	/** A ChildList over a vector of nodes, live when the vector is. */
	static final class NodeVector implements ChildList {
		private final Vector nodes;

		NodeVector(Vector nodes) {
			this.nodes = nodes;
		}

		public Node item(int index) {
			return index >= 0 && index < nodes.size() ? (Node) nodes.elementAt(index) : null;
		}

		public int getLength() {
			return nodes.size();
		}
	}

	/** The live attribute map of this element. */
	private final class AttributeMap implements NamedNodeMap {

		public Node getNamedItem(String name) {
			return find(null, null, name);
		}

		public Node setNamedItem(Node value) throws DataException {
			if (!(value instanceof AttributeNode)) {
				throw new DataException(value.getNodeName() + " is not an attribute");
			}
			return setAttributeNode((AttributeNode) value);
		}

		public Node removeNamedItem(String name) throws DataException {
			AttributeImpl a = find(null, null, name);
			if (a == null) {
				throw new DataException(name + " is not an attribute of " + ElementNodeImpl.this.name);
			}
			return removeAttributeNode(a);
		}

		public Node item(int index) {
			return index >= 0 && index < attributes.size() ? (Node) attributes.elementAt(index) : null;
		}

		public int getLength() {
			return attributes.size();
		}

		public Node removeItem(Node value) throws DataException {
			if (!(value instanceof AttributeNode)) {
				throw new DataException(value.getNodeName() + " is not an attribute");
			}
			return removeAttributeNode((AttributeNode) value);
		}
	}
}
