package unnamed;

import java.io.PrintStream;

/**
 * A field that holds one float (SFFloat).
 */
public class FloatField extends Field {
    private float value;

    public FloatField(Node2 node, int id, int fieldIndex, int sourceIndex, String name) {
        super(node, id, fieldIndex, sourceIndex, name);
    }

    public FloatField(Node2 node, int id, int fieldIndex, int sourceIndex, String name, float value) {
        super(node, id, fieldIndex, sourceIndex, name);
        this.value = value;
    }

    public final float getValue() {
        return this.value;
    }

    public final void setValue(float value) {
        this.value = value;
    }

    /**
     * A null field leaves the value unchanged.
     */
    public final void configure(EncodedField field) {
        if (field != null) {
            this.value = ((FloatValue) field).getValue();
        }
    }

    public final void bindTo(Context context) {
        this.value = ((FloatField) context).value;
    }

    /**
     * Tells whether the sending field holds this value already.
     */
    public final boolean isSetIn(Context context) {
        return ((FloatField) context).value == this.value;
    }

    public final boolean isSetIn(EncodedField field) {
        return ((FloatValue) field).getValue() == this.value;
    }

    public final void printContents(int indent, PrintStream out) {
        out.print(this.value);
    }
}
