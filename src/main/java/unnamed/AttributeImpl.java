package unnamed;

/**
 * An attribute of an element. The value is held as a TextNode's; the owner element is the
 * parent field, though getParentNode answers null as for any attribute.
 */
public class AttributeImpl extends TextNode implements AttributeNode {

	private final String uri;
	private final String name;
	private boolean specified = true;
	/** Whether the schema types this attribute as an ID (ElementNodeImpl.markDefault). */
	boolean id;

	public AttributeImpl(String uri, String qualifiedName, String value) {
		super(value);
		this.uri = (uri == null || uri.length() == 0) ? null : uri;
		this.name = qualifiedName;
	}

	public final String getNodeName() {
		return name;
	}

	public final int getNodeType() {
		return 2;
	}

	public final Node getParentNode() {
		return null;
	}

	public final String getName() {
		return name;
	}

	public final boolean getSpecified() {
		return specified;
	}

	/** Marks a value the document gave (true) or a default (false). */
	public final void setSpecified(boolean specified) {
		this.specified = specified;
	}

	public final String getValue2() {
		return value;
	}

	/** Setting a value makes the attribute specified. */
	public final void setValue2(String value) throws DataException {
		this.value = value;
		specified = true;
	}

	public final ElementNode getOwnerElement() {
		return parent;
	}

	public final String getPrefix() {
		return ElementNodeImpl.prefixOf(name);
	}

	public final String getUri() {
		return uri;
	}

	public final String getLocalName() {
		return ElementNodeImpl.localNameOf(name);
	}
}
