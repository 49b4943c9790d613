package unnamed;

import java.io.PrintStream;
import java.util.Vector;

/**
 * A field that holds a list of values, each a Field of its own.
 */
public abstract class MultiField extends Field {
    public MultiField(Node2 node, int id, int fieldIndex, int sourceIndex, String name) {
        super(node, id, fieldIndex, sourceIndex, name);
    }

    /**
     * Makes a value from its coded form, without adding it to the list.
     */
    public abstract Field createValue(EncodedField field);

    public abstract Vector getValueList();

    public void printContents(int indent, PrintStream out) {
        out.print('[');
        this.printContentsIndented(indent, out);
        out.print(']');
    }

    /**
     * The values one after the other, a comma between two.
     */
    public void printContentsIndented(int indent, PrintStream out) {
        Vector values = this.getValueList();
        for (int i = 0; i < values.size(); i++) {
            if (i > 0) {
                out.print(", ");
            }
            ((Field) values.elementAt(i)).printContents(indent, out);
        }
    }
}
