package unnamed;

import java.io.PrintStream;

/**
 * A field that holds one 2-D vector (SFVec2f).
 */
public class Vec2fField extends Field implements IVec2fSource {
    private final float[] value = new float[2];

    public Vec2fField(Node2 node, int id, int fieldIndex, int sourceIndex, String name) {
        super(node, id, fieldIndex, sourceIndex, name);
    }

    public Vec2fField(Node2 node, int id, int fieldIndex, int sourceIndex, String name, FloatPairValue value) {
        super(node, id, fieldIndex, sourceIndex, name);
        value.copyInto(this.value);
    }

    /**
     * The backing array itself.
     */
    public final float[] getValue() {
        return this.value;
    }

    public final void setValue(float[] value) {
        System.arraycopy(value, 0, this.value, 0, 2);
    }

    public final void setValue(float x, float y) {
        this.value[0] = x;
        this.value[1] = y;
    }

    /**
     * A null field leaves the value unchanged.
     */
    public final void configure(EncodedField field) {
        if (field != null) {
            ((FloatPairValue) field).copyInto(this.value);
        }
    }

    public final void bindTo(Context context) {
        this.setValue(((Vec2fField) context).value);
    }

    /**
     * Tells whether the sending field holds this value already.
     */
    public final boolean isSetIn(Context context) {
        return java.util.Arrays.equals(((Vec2fField) context).value, this.value);
    }

    public final boolean isSetIn(EncodedField field) {
        float[] vector = new float[2];
        ((FloatPairValue) field).copyInto(vector);
        return java.util.Arrays.equals(vector, this.value);
    }

    public final void printContents(int indent, PrintStream out) {
        out.print(this.value[0] + " " + this.value[1]);
    }
}
