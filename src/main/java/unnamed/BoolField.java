package unnamed;

import java.io.PrintStream;

/**
 * A field that holds one boolean (SFBool).
 */
public class BoolField extends Field {
    private boolean value;

    public BoolField(Node2 node, int id, int fieldIndex, int sourceIndex, String name) {
        super(node, id, fieldIndex, sourceIndex, name);
    }

    public BoolField(Node2 node, int id, int fieldIndex, int sourceIndex, String name, boolean value) {
        super(node, id, fieldIndex, sourceIndex, name);
        this.value = value;
    }

    public final boolean getValue() {
        return this.value;
    }

    public final void setValue(boolean value) {
        this.value = value;
    }

    /**
     * A null field leaves the value unchanged.
     */
    public final void configure(EncodedField field) {
        if (field != null) {
            this.value = ((BoolValue) field).getValue();
        }
    }

    public final void bindTo(Context context) {
        this.value = ((BoolField) context).value;
    }

    /**
     * Tells whether the sending field holds this value already.
     */
    public final boolean isSetIn(Context context) {
        return ((BoolField) context).value == this.value;
    }

    public final boolean isSetIn(EncodedField field) {
        return ((BoolValue) field).getValue() == this.value;
    }

    public final void printContents(int indent, PrintStream out) {
        out.print(this.value ? "TRUE" : "FALSE");
    }

    public final void printContentsIndented(int indent, PrintStream out) {
        out.print(this.value);
    }
}
