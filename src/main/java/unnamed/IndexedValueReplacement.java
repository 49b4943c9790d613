package unnamed;

import java.io.PrintStream;
import java.util.Hashtable;

/**
 * Replaces a value in a list field of the node with an id: type 2, subtype 2, then the node
 * id, the field, the position and one value of the field's type.
 */
public class IndexedValueReplacement extends FieldCommand {

  public IndexedValueReplacement() {
    super(2, 2);
  }

  public IndexedValueReplacement(final int newNodeId, final int newField, final int newPosition, final int newIndex,
             final EncodedField newValue) {
    super(2, 2, newNodeId, newField, newPosition, newIndex, newValue);
  }

  public final void printVrml(final int indent, final PrintStream ps, final CommandBufferHandler state) {
    printVrml("REPLACE ", " BY ", true, indent, ps, state);
  }

  public final void printX3d(final int indent, final PrintStream ps, final CommandBufferHandler state) {
    printX3d("Replace", true, indent, ps, state);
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
