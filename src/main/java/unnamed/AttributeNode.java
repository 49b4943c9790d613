package unnamed;

/**
 * ElementBase.validate does not report a rejected attribute whose getSpecified() is false.
 */
public interface AttributeNode extends Node {

	/** Return the name of this Node.
	    @return the name of the Attribute.
	 */
	String getName();

	/** Returns the specified flag
	    @return true if this Attribute has been specified.
	 */
	boolean getSpecified();
	
	/** Returns the value of this Attribute.
	    @return the Text value of this Attribute.
	 */
	String getValue2();

	/** Set the value of this Attribute.
	    @param value the new value to set (as a String).
	    @exception DataException
	 */
	void setValue2(String value)
		throws DataException;

	/** getOwnerElement()
	    @return Element node
	 */
	ElementNode getOwnerElement();


}
