package unnamed;

/**
 * An XML document: it creates the nodes of its tree and holds the root element. New nodes have no
 * parent until they are appended.
 */
public interface NodeFactory {

	/** @return a new element without namespace. */
	ElementNode createElement(String tagName);

	/** @return a new element in namespace uri, named by its qualified name. */
	ElementNode createElementNS(String uri, String qualifiedName);

	/** @return a new text node. */
	Node createTextNode(String data);

	/** @return the document element, or null when none was set. */
	ElementNode getRoot();
}
