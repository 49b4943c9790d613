package unnamed;

/**
 * Source location of a reported problem: start and end, system id and node.
 */
public interface PositionInfo 
{
	/** The line number associated with the error or warning. */
    public int getLine ();
    
    /** The column number toward the start of the source associated with the error or warning. */
    public int getColumn ();
    
    public int getEndLine ();
    
    public int getEndColumn ();
 
    public String getSystemId();
    
    public Node getNode();   
}
