package unnamed;

import java.io.PrintStream;
import java.util.Vector;

/**
 * A field that holds a list of floats (MFFloat), each a FloatValue.
 */
public class FloatArrayField extends Field {
    private Vector values = new Vector();

    public FloatArrayField(Node2 node, int id, int fieldIndex, int sourceIndex, String name) {
        super(node, id, fieldIndex, sourceIndex, name);
    }

    public final FloatValue[] getValues() {
        FloatValue[] values = new FloatValue[this.values.size()];
        this.values.copyInto(values);
        return values;
    }

    /**
     * Live list: changes made through it affect the field directly.
     */
    public final Vector getValueList() {
        return this.values;
    }

    public final float[] toArray() {
        float[] values = new float[this.values.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = ((FloatValue) this.values.elementAt(i)).getValue();
        }
        return values;
    }

    public final void setValues(float[] values) {
        this.values.removeAllElements();
        for (int i = 0; i < values.length; i++) {
            this.values.addElement(new FloatValue(values[i]));
        }
    }

    /**
     * Clears first, so a null field leaves the list empty.
     */
    public final void configure(EncodedField field) {
        this.values.removeAllElements();
        ListField list = (ListField) field;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                this.values.addElement(list.get(i));
            }
        }
    }

    public final void bindTo(Context context) {
        this.values = (Vector) ((FloatArrayField) context).values.clone();
    }

    public final void printContents(int indent, PrintStream out) {
        out.print('[');
        this.printContentsIndented(indent, out);
        out.print(']');
    }

    public final void printContentsIndented(int indent, PrintStream out) {
        for (int i = 0; i < this.values.size(); i++) {
            out.print((i == 0 ? "" : " ") + ((FloatValue) this.values.elementAt(i)).getValue());
        }
    }
}
