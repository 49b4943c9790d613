package unnamed;

import java.io.PrintStream;
import java.util.Hashtable;

/**
 * Deletes the node with an id: type 1, subtype 0, then the id.
 */
public class NodeDeletion extends SceneCommand {

  private int nodeId;

  public NodeDeletion() {
    super(1, 0);
  }

  public NodeDeletion(final int newNodeId) {
    super(1, 0);

    this.nodeId = newNodeId;
  }

  public final int getNodeId() {
    return this.nodeId;
  }

  public final void printVrml(final int indent, final PrintStream ps, final CommandBufferHandler state) {
    indent(indent + 2, ps);
    ps.println("DELETE ID" + this.nodeId);
  }

  public final void printX3d(final int indent, final PrintStream ps, final CommandBufferHandler state) {
    indent(indent + 2, ps);
    ps.println("<Delete atNode=\"ID" + this.nodeId + "\"/>");
  }

  public final void writeBody(final BitStream bs, final RouteConfig rt,
                              final Hashtable ht) {
    bs.writeBits(this.nodeId, rt.nodeIdBits);
  }

  /**
   * The deleted node's id no longer resolves in the stream.
   */
  public final void readBody(final BitStream bs, final RouteConfig context,
                             final Hashtable table)
      throws ParseException {
    this.nodeId = bs.readBits(context.nodeIdBits);
    table.remove(new Integer(this.nodeId));
  }
}
