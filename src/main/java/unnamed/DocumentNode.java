package unnamed;

/**
 * The document of the project's DOM: creates ElementNodeImpl and TextNode objects and holds the
 * root element, which has no parent.
 */
public class DocumentNode implements NodeFactory {

	private ElementNode root;

	public final ElementNode createElement(String tagName) {
		return new ElementNodeImpl(null, tagName);
	}

	public final ElementNode createElementNS(String uri, String qualifiedName) {
		return new ElementNodeImpl(uri, qualifiedName);
	}

	public final Node createTextNode(String data) {
		return new TextNode(data);
	}

	public final ElementNode getRoot() {
		return root;
	}

	/** Makes element the document element, replacing any former one. */
	public final void setRoot(ElementNode element) {
		root = element;
	}
}
