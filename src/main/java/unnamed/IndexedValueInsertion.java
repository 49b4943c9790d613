package unnamed;

import java.io.PrintStream;
import java.util.Hashtable;

/**
 * Inserts a value into a list field of the node with an id: type 0, subtype 2, then the
 * node id, the field, the position and one value of the field's type.
 */
public class IndexedValueInsertion extends FieldCommand {

  public IndexedValueInsertion() {
    super(0, 2);
  }

  public IndexedValueInsertion(final int newNodeId, final int newField, final int newPosition, final int newIndex,
             final EncodedField newValue) {
    super(0, 2, newNodeId, newField, newPosition, newIndex, newValue);
  }

  public final void printVrml(final int indent, final PrintStream ps, final CommandBufferHandler state) {
    printVrml("INSERT AT ", " ", true, indent, ps, state);
  }

  public final void printX3d(final int indent, final PrintStream ps, final CommandBufferHandler state) {
    printX3d("Insert", true, indent, ps, state);
  }

  public final void writeBody(final BitStream bs, final RouteConfig rt,
                              final Hashtable ht) {
    writeValue(bs, writeTarget(bs, rt, ht, true));
  }

  public final void readBody(final BitStream bs, final RouteConfig context,
                             final Hashtable table)
      throws ParseException {
    readValue(bs, context, table, readTarget(bs, context, table, true), true);
  }
}
