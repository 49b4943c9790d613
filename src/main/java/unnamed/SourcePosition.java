package unnamed;

/**
 * -1 marks an unknown line or column. The five-argument constructor sets no end column, so it
 * stays -1.
 */
public class SourcePosition implements PositionInfo
{
	public int     column = -1;     //Column toward the start of the source file 
    public int     line = -1;       //Line where the error source starts 
    
    public Node node = null; //a node that holds the position of the sources
    public String systemId = null;
    public int endLine = -1;
    public int endColumn = -1;
    
    public SourcePosition(){}
    
    public SourcePosition(int startLine, int startColumn, int lineOfEnd, Node xnode, String xsystemId) 
    {
        this.column = startColumn;
        this.line = startLine;
        this.endLine = lineOfEnd;
        this.node = xnode;
        this.systemId = xsystemId;
    }
    
    public final int getLine()
    {
        return line;
    }

    public final int getColumn()
    {
        return column;
    }

    public final String getSystemId() 
    {
        return systemId;
    }

    public final Node getNode() 
    {
        return node;
    }
    
    public final int getEndLine() 
    {
        return endLine;
    }
    
    public final int getEndColumn() 
    {
        return endColumn;
    }
}
