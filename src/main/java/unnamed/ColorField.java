package unnamed;

import java.io.PrintStream;

/**
 * A field that holds one colour, red, green and blue (SFColor).
 */
public class ColorField extends Field implements IColor {
    private final float[] value = new float[3];

    public ColorField(Node2 node, int id, int fieldIndex, int sourceIndex, String name) {
        super(node, id, fieldIndex, sourceIndex, name);
    }

    public ColorField(Node2 node, int id, int fieldIndex, int sourceIndex, String name, float red, float green, float blue) {
        super(node, id, fieldIndex, sourceIndex, name);
        this.value[0] = red;
        this.value[1] = green;
        this.value[2] = blue;
    }

    /**
     * The backing array itself.
     */
    public final float[] getValue() {
        return this.value;
    }

    public final void setValue(float[] value) {
        System.arraycopy(value, 0, this.value, 0, 3);
    }

    /**
     * A null field leaves the value unchanged.
     */
    public final void configure(EncodedField field) {
        if (field != null) {
            ((EncodedVec3) field).copyInto(this.value);
        }
    }

    public final void bindTo(Context context) {
        this.setValue(((ColorField) context).value);
    }

    /**
     * Tells whether the sending field holds this value already.
     */
    public final boolean isSetIn(Context context) {
        return java.util.Arrays.equals(((ColorField) context).value, this.value);
    }

    public final boolean isSetIn(EncodedField field) {
        float[] color = new float[3];
        ((EncodedVec3) field).copyInto(color);
        return java.util.Arrays.equals(color, this.value);
    }

    public final void printContents(int indent, PrintStream out) {
        out.print(this.value[0] + " " + this.value[1] + " " + this.value[2]);
    }
}
