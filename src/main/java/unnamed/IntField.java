package unnamed;

import java.io.PrintStream;

/**
 * A field that holds one integer (SFInt32).
 */
public class IntField extends Field implements IFloatSource {
    private int value;

    public IntField(Node2 node, int id, int fieldIndex, int sourceIndex, String name) {
        super(node, id, fieldIndex, sourceIndex, name);
    }

    public IntField(Node2 node, int id, int fieldIndex, int sourceIndex, String name, int value) {
        super(node, id, fieldIndex, sourceIndex, name);
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }

    public final void setValue(int value) {
        this.value = value;
    }

    /**
     * A null field leaves the value unchanged.
     */
    public final void configure(EncodedField field) {
        if (field != null) {
            this.value = ((IntValue) field).getValue();
        }
    }

    public final void bindTo(Context context) {
        this.value = ((IntField) context).value;
    }

    /**
     * Tells whether the sending field holds this value already.
     */
    public final boolean isSetIn(Context context) {
        return ((IntField) context).value == this.value;
    }

    public final boolean isSetIn(EncodedField field) {
        return ((IntValue) field).getValue() == this.value;
    }

    public final void printContents(int indent, PrintStream out) {
        out.print(this.value);
    }
}
