package unnamed;

/**
 * Collection of nodes reachable by name or by index from 0 to getLength()-1. Insertions and
 * removals may throw DataException.
 */
public interface NamedNodeMap {

	/** return a Node from the NamedNodeMap by name
	    @param name the name to search for
	    @return the Node or null
	 */ 
	Node getNamedItem(String name);

	/** set a NamedNode into the NamedNodeMap.
	    @param value a Node to insert.
	    @return a Node.
	    @exception DataException
	 */ 
	Node setNamedItem(Node value)
		throws DataException;

	/** Removes a Node with the specified name from the NamedNodeMap
	    @param name of the Node to remove.
	    @return The Node that was removed
	    @exception DataException
	 */ 
	Node removeNamedItem(String name)
		throws DataException;


	/** return the indexed Node from the NamedNodeMap
	    @param index
	    @return the Node.
	 */
	Node item(int index);

	/** returns the length of the list
	    @return the length of the NamedNodeMap
	 */
	int getLength();

	/** Removes a Node from the NamedNodeMap
	    @param value The Node to remove.
	    @return The Node that was removed
	    @exception DataException
	 */ 
	Node removeItem(Node value)
		throws DataException;
}
