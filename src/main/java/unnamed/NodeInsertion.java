package unnamed;

import java.io.PrintStream;
import java.util.Hashtable;

/**
 * Inserts a node into the children of the node with an id: type 0, subtype 0. The position is 2
 * bits: 0 at an index that follows in 8 bits, 2 at the beginning, 3 at the end.
 */
public class NodeInsertion extends SceneCommand {

  private int nodeId;
  private int position = 3;
  private int index;
  private SceneNode node;

  public NodeInsertion() {
    super(0, 0);
  }

  public NodeInsertion(final int newNodeId, final int newPosition, final int newIndex,
            final SceneNode newNode) {
    super(0, 0);

    this.nodeId = newNodeId;
    this.position = newPosition;
    this.index = newIndex;
    this.node = newNode;
  }

  public final int getNodeId() {
    return this.nodeId;
  }

  public final SceneNode getSceneNode() {
    return this.node;
  }

  public final int getPosition() {
    return this.position;
  }

  public final int getIndex() {
    return this.index;
  }

  private String where() {
    return this.position == 0 ? Integer.toString(this.index)
        : this.position == 2 ? "BEGIN" : "END";
  }

  private Node2 decode(final CommandBufferHandler state) {
    Node2 decoded = NodeDecoder.decodeNode(this.node);
    if (decoded != null)
      decoded.applyFlags(new WriterAdapter(state), 0x0200, 16, 0, null, null, true, null, 0L,
          null, null);
    return decoded;
  }

  public final void printVrml(final int indent, final PrintStream ps, final CommandBufferHandler state) {
    indent(indent + 2, ps);
    ps.println("INSERT AT ID" + this.nodeId + ".children[" + where() + "]");
    indent(indent + 4, ps);
    Node2 decoded = decode(state);
    if (decoded == null)
      ps.print("ERROR/INVALID");
    else {
      if (this.node.hasId())
        ps.print("DEF ID" + this.node.getEncodedId() + " ");
      decoded.printTree(indent + 3, ps);
    }
  }

  public final void printX3d(final int indent, final PrintStream ps, final CommandBufferHandler state) {
    indent(indent + 2, ps);
    ps.println("<Insert atNode=\"ID" + this.nodeId + "\" position=\"" + where() + "\">");

    String s = FieldNames.getName(this.node.getFieldMask());
    indent(indent + 4, ps);
    ps.print('<' + s);
    if (this.node.hasId())
      ps.print(" DEF=\"ID" + this.node.getEncodedId() + "\"");
    Node2 decoded = decode(state);
    if (decoded != null)
      decoded.printAttributes(indent + 4, ps);
    else
      ps.println("><!-- INTERNAL ERROR -->");
    indent(indent + 4, ps);
    ps.println("</" + s + ">");

    indent(indent + 2, ps);
    ps.println("</Insert>");
  }

  public final void writeBody(final BitStream bs, final RouteConfig rt,
                              final Hashtable ht) {
    // 30 (SFWorldNode) is the node data type readBody passes to readNode
    this.node.setParent(null, 30);

    bs.writeBits(this.nodeId, rt.nodeIdBits);
    bs.writeBits(this.position, 2);
    if (this.position == 0)
      bs.writeBits(this.index, 8);
    this.node.write(bs);
  }

  public final void readBody(final BitStream bs, final RouteConfig context,
                             final Hashtable table)
      throws ParseException {
    this.nodeId = bs.readBits(context.nodeIdBits);
    this.position = bs.readBits(2);
    if (this.position == 0)
      this.index = bs.readBits(8);
    this.node = SceneNode.readNode(bs, context, table, null, 30);
  }
}
