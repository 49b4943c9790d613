package unnamed;

/**
 * Ordered list of nodes reachable by index from 0 to getLength()-1.
 */
public interface ChildList {

	/** @return the node at index, or null when there is none. */
	Node item(int index);

	/** @return the number of nodes in the list. */
	int getLength();
}
