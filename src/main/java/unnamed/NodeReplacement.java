package unnamed;

import java.io.PrintStream;
import java.util.Hashtable;

/**
 * Replaces the node with an id by another node: type 2, subtype 0, then the id and the node.
 */
public class NodeReplacement extends SceneCommand {

  private int nodeId;
  private SceneNode node;

  public NodeReplacement() {
    super(2, 0);
  }

  public NodeReplacement(final int newNodeId, final SceneNode newNode) {
    super(2, 0);

    this.nodeId = newNodeId;
    this.node = newNode;
  }

  public final int getNodeId() {
    return this.nodeId;
  }

  public final SceneNode getSceneNode() {
    return this.node;
  }

  public final void printVrml(final int indent, final PrintStream ps, final CommandBufferHandler state) {
    indent(indent + 2, ps);
    ps.print("REPLACE ID" + this.nodeId + " BY ");
    FieldCommand.printNode(this.node, false, indent + 4, ps, state);
  }

  public final void printX3d(final int indent, final PrintStream ps, final CommandBufferHandler state) {
    indent(indent + 2, ps);
    ps.print("<Replace atNode=\"ID" + this.nodeId + "\">");
    FieldCommand.printNode(this.node, true, indent + 4, ps, state);
    ps.println("</Replace>");
  }

  public final void writeBody(final BitStream bs, final RouteConfig rt,
                              final Hashtable ht) {
    // 30 (SFWorldNode) is the node data type readBody passes to readNode
    this.node.setParent(null, 30);

    bs.writeBits(this.nodeId, rt.nodeIdBits);
    this.node.write(bs);
  }

  /**
   * The replaced node's id no longer resolves in the stream, unless the new node takes it.
   */
  public final void readBody(final BitStream bs, final RouteConfig context,
                             final Hashtable table)
      throws ParseException {
    this.nodeId = bs.readBits(context.nodeIdBits);
    table.remove(new Integer(this.nodeId));
    this.node = SceneNode.readNode(bs, context, table, null, 30);
  }
}
