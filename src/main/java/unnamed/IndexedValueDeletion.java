package unnamed;

import java.io.PrintStream;
import java.util.Hashtable;

/**
 * Deletes a value from a list field of the node with an id: type 1, subtype 2, then the
 * node id, the field and the position.
 */
public class IndexedValueDeletion extends FieldCommand {

  public IndexedValueDeletion() {
    super(1, 2);
  }

  public IndexedValueDeletion(final int newNodeId, final int newField, final int newPosition, final int newIndex) {
    super(1, 2, newNodeId, newField, newPosition, newIndex, null);
  }

  public final void printVrml(final int indent, final PrintStream ps, final CommandBufferHandler state) {
    printVrml("DELETE ", "", true, indent, ps, state);
  }

  public final void printX3d(final int indent, final PrintStream ps, final CommandBufferHandler state) {
    printX3d("Delete", true, indent, ps, state);
  }

  public final void writeBody(final BitStream bs, final RouteConfig rt,
                              final Hashtable ht) {
    writeTarget(bs, rt, ht, true);
  }

  public final void readBody(final BitStream bs, final RouteConfig context,
                             final Hashtable table)
      throws ParseException {
    readTarget(bs, context, table, true);
  }
}
