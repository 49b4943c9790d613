package unnamed;

import java.io.PrintStream;

/**
 * A field that holds one time in seconds (SFTime).
 */
public class TimeField extends Field {
    private double value;

    public TimeField(Node2 node, int id, int fieldIndex, int sourceIndex, String name) {
        super(node, id, fieldIndex, sourceIndex, name);
    }

    public TimeField(Node2 node, int id, int fieldIndex, int sourceIndex, String name, double value) {
        super(node, id, fieldIndex, sourceIndex, name);
        this.value = value;
    }

    public final double getValue() {
        return this.value;
    }

    public final void setValue(double value) {
        this.value = value;
    }

    /**
     * A null field leaves the value unchanged.
     */
    public final void configure(EncodedField field) {
        if (field != null) {
            this.value = ((DoubleValue) field).getValue();
        }
    }

    public final void bindTo(Context context) {
        this.value = ((TimeField) context).value;
    }

    public final void printContents(int indent, PrintStream out) {
        out.print(this.value);
    }
}
