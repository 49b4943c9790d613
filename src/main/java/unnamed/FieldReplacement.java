package unnamed;

import java.io.PrintStream;
import java.util.Hashtable;

/**
 * Replaces a field of the node with an id: type 2, subtype 1, then the node id, the field
 * and its new value (a list for a list field).
 */
public class FieldReplacement extends FieldCommand {

  public FieldReplacement() {
    super(2, 1);
  }

  public FieldReplacement(final int newNodeId, final int newField, final EncodedField newValue) {
    super(2, 1, newNodeId, newField, 3, 0, newValue);
  }

  public final void printVrml(final int indent, final PrintStream ps, final CommandBufferHandler state) {
    printVrml("REPLACE ", " BY ", false, indent, ps, state);
  }

  public final void printX3d(final int indent, final PrintStream ps, final CommandBufferHandler state) {
    printX3d("Replace", false, indent, ps, state);
  }

  public final void writeBody(final BitStream bs, final RouteConfig rt,
                              final Hashtable ht) {
    writeValue(bs, writeTarget(bs, rt, ht, false));
  }

  public final void readBody(final BitStream bs, final RouteConfig context,
                             final Hashtable table)
      throws ParseException {
    readValue(bs, context, table, readTarget(bs, context, table, false), false);
  }
}
