package unnamed;

/**
 * Element view of a Node. Attributes can be reached by plain name, by namespace URI plus name, or
 * as AttributeNode objects. The namespace methods, the setters and the removers may throw
 * DataException. getAttribute and getAttributeNode declare no exception. ElementBase reads the
 * "id" attribute through getAttribute.
 */
public interface ElementNode extends Node {

	/** Return the name of this Element.
	    @return the tag name for the Node object.
	 */
	String getTagName();
	
	/** Return the value of an Attribute.
	    @param uri
	    @param name of the Attribute
	    @return The value of the Attribute
	    @exception DataException
	 */
	String getAttributeNS(String uri, String name)
		throws DataException;

	/** Set the value of an Attribute specified by name
	    @param name of the Attribute
	    @param value containing the value.
	    @exception DataException
	 */
	void setAttributeNS(String uri, String name, String value)
		throws DataException;

	/** Get Attribute
	    @param name of the Attribute to retrieve
	    @return The Attribute in question
	*/
	AttributeNode getAttributeNodeNS(String uri, String name)
		throws DataException;
	
	/** Return the value of an Attribute.
	    @param name of the Attribute
	    @return The value of the Attribute
	 */
	String getAttribute(String name);

	/** Set the value of an Attribute specified by name
	    @param name of the Attribute, a String
	    @param value, the new value of the Attribute, a String
	 */
	void setAttribute(String name, String value)
		throws DataException;

	/** Remove an Attribute
	    @param name of the Attribute to remove
	    @exception DataException
	 */
	void removeAttribute(String name)
		throws DataException;

	/** Get Attribute
	    @param name of the Attribute to retrieve
	    @return The Attribute in question
	*/
	AttributeNode getAttributeNode(String name);
	
	/** Set the Attribute node.
	    @param attr Attribute node to add
	    @return an Attribute node
	    @exception DataException
	 */
	AttributeNode setAttributeNode(AttributeNode attr)
		throws DataException;

	/** removeAttributeNode
	    @param attr Attribute node to remove
	    @return an Attribute node
	    @exception DataException
	 */
	AttributeNode removeAttributeNode(AttributeNode attr)
		throws DataException;

        /** getElementsByTagName()
            @param name to return Nodes for.
            @return ChildList of all matching Nodes.
         */
	ChildList getElementsByTagName(String name);

}
