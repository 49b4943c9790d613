package unnamed;

import java.io.PrintStream;
import java.util.Hashtable;

/**
 * Route (ROUTE) linking a field of one node to a field of another node.
 */
public class Route
{
    /**
     * Route identifier
     */
    private int recordId;
    
    /**
     * True if the route has a DEF identifier.
     */
    private boolean hasDef;
    
    /**
     * ID of the source node.
     */
    private int fromNode;
    
    /**
     * Field slot read for the source node.
     */
    private int fromFieldIndex;
    
    /**
     * Field mask of the source node.
     */
    private int fromFieldCode;
    
    /**
     * ID of the target node.
     */
    private int toNode;
    
    /**
     * Field slot read for the target node.
     */
    private int toFieldIndex;
    
    /**
     * Field mask of the target node.
     */
    private int toFieldCode;
    
    /**
     * Field number of the source field.
     */
    private int fromFieldWidth;
    
    /**
     * Field number of the target field.
     */
    private int toFieldWidth;
    
    /**
     * Creates a route with a DEF identifier from the given values.
     * @param recordId ID
     */
    public Route(int fromNode, int fromFieldWidth, int toNode, int toFieldWidth, int recordId)
    {
        this.hasDef = true;
        this.recordId = recordId;
        
        this.fromNode = fromNode;
        this.fromFieldWidth = fromFieldWidth;
        
        this.toNode = toNode;
        this.toFieldWidth = toFieldWidth;
    }
    
    /**
     * Reads a route from a bit stream. The nodes of the route must already be
     * in the node table.
     * @param stream Bit stream.
     * @param config Route config.
     * @param nodes Nodes, keyed by their ID.
     * @throws MissingRouteException A node of the route is not in the table.
     */
    public Route(BitStream stream, RouteConfig config, Hashtable nodes) throws MissingRouteException
    {
        this.hasDef = stream.readBit();
        if (this.hasDef)
        {
            recordId = stream.readBits(config.routeIdBits);
            if (config.hasNodeNames)
            {
                this.label = stream.readString();
            }
        }
        read(stream, config, nodes);
    }
    
    private String label;
    
    /**
     * Reads the source and target of a route from a bit stream. The nodes of
     * the route must already be in the node table.
     * @param stream Bit stream.
     * @param config Route config.
     * @param nodes Nodes, keyed by their ID.
     * @throws MissingRouteException A node of the route is not in the table.
     */
    public final void read(BitStream stream, RouteConfig config, Hashtable nodes) throws MissingRouteException
    {
        this.fromNode = stream.readBits(config.nodeIdBits);
        SceneNode fromNode1 = (SceneNode) nodes.get(new Integer(fromNode));
        if (fromNode1 == null)
        {
            throw new MissingRouteException();
        }
        
        this.fromFieldIndex = FieldCodec.readSlot(stream, fromNode1.getFieldMask(), 2);
        this.fromFieldWidth = FieldCodec.bitAt(fromNode1.getFieldMask(), this.fromFieldIndex, 2);
        this.fromFieldCode = fromNode1.getFieldMask();
        
        this.toNode = stream.readBits(config.nodeIdBits);
        SceneNode toNode1 = (SceneNode) nodes.get(new Integer(this.toNode));
        if (toNode1 == null)
        {
            throw new MissingRouteException();
        }
        
        this.toFieldIndex = FieldCodec.readSlot(stream, toNode1.getFieldMask(), 1);
        this.toFieldWidth = FieldCodec.bitAt(toNode1.getFieldMask(), this.toFieldIndex, 1);
        this.toFieldCode = toNode1.getFieldMask();
    }
    
    /**
     * Prints the route in one line.
     * @param indent Indentation (not used)
     * @param buffer Data output to write to.
     */
    public final void printText(int indent, PrintStream buffer)
    {
        if (hasDef)
        {
            buffer.print("DEF RID");
            buffer.print(recordId);
            buffer.print(" ");
        }
        buffer.print("ID");
        buffer.print(fromNode);
        buffer.print('.');
        buffer.print(FieldNames.getName(fromFieldCode, this.fromFieldWidth));
        buffer.print(" to ");
        buffer.print("ID");
        buffer.print(toNode);
        buffer.print('.');
        buffer.println(FieldNames.getName(toFieldCode, this.toFieldWidth));
    }
    
    /**
     * Prints the route as XML.
     * @param indent Indentation; two more spaces are added
     * @param buffer Data output to write to.
     */
    public final void printXml(int indent, PrintStream buffer)
    {
        int k;
        for (k = 0, indent += 2; k < indent; k++)
        {
            buffer.print(' ');
        }
        buffer.print("<ROUTE ");
        if (hasDef)
        {
            buffer.print("DEF=\"RID");
            buffer.print(recordId);
            buffer.print("\" ");
        }
        buffer.print("fromNode=\"ID");
        buffer.print(fromNode);
        buffer.print("\" fromField=\"");
        buffer.print(FieldNames.getName(fromFieldCode, this.fromFieldWidth));
        buffer.print("\" toNode=\"ID");
        buffer.print(toNode);
        buffer.print("\" toField=\"");
        buffer.print(FieldNames.getName(toFieldCode, this.toFieldWidth));
        buffer.println("\" />");
    }
    
    /**
     * Writes the route to a bit stream.
     * @param stream Bit stream
     * @param config Route config
     * @param nodes Nodes, keyed by their ID
     */
    public final void write(BitStream stream, RouteConfig config, Hashtable nodes)
    {
        stream.writeBit(this.hasDef);
        if (this.hasDef)
        {
            stream.writeBits(recordId, config.routeIdBits);
            if (config.hasNodeNames)
            {
                stream.writeByteString(label, label.length());
                stream.writeBits(0, 8);
            }
        }
        writeNodes(stream, config, nodes);
    }
    
    /**
     * Writes the source and target of the route, as read reads them.
     * @param stream Bit stream
     * @param config Route config
     * @param nodes Nodes, keyed by their ID
     */
    public final void writeNodes(BitStream stream, RouteConfig config, Hashtable nodes)
    {
        int i;
        stream.writeBits(fromNode, config.nodeIdBits);
        i = ((SceneNode) nodes.get(new Integer(fromNode))).getFieldMask();
        FieldCodec.writeFieldValue(stream, i, 2, this.fromFieldWidth);
        fromFieldCode = i;
        
        stream.writeBits(toNode, config.nodeIdBits);
        i = ((SceneNode) nodes.get(new Integer(toNode))).getFieldMask();
        FieldCodec.writeFieldValue(stream, i, 1, this.toFieldWidth);
        toFieldCode = i;
    }
    
    /**
     * Returns the field slot read for the source node.
     * @return Field slot of the source
     */
    public final int getFromFieldIndex()
    {
        return fromFieldIndex;
    }
    
    /**
     * Origin node of the route.
     * @return Origin node
     */
    public final int getFromNode()
    {
        return fromNode;
    }
    
    /**
     * Record index of the route.
     * @return Route ID
     */
    public final int getRecordId()
    {
        return recordId;
    }
    
    /**
     * Returns the field slot read for the target node.
     * @return Field slot of the target
     */
    public final int getToFieldIndex()
    {
        return toFieldIndex;
    }
    
    /**
     * Destination node of the route.
     * @return Destination node
     */
    public final int getToNode()
    {
        return toNode;
    }
    
    /**
     * Indicates whether this route has a DEF identifier. If true, then a record ID is present.
     * @return True if route is defined
     */
    public final boolean getHasDef()
    {
        return hasDef;
    }
}
