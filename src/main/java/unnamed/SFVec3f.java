package unnamed;

import java.io.PrintStream;

/**
 * A field that holds one three-float vector (SFVec3f).
 */
public class SFVec3f extends Field implements IVec3f {
    private final float[] value = new float[3];

    public SFVec3f(Node2 node, int id, int fieldIndex, int sourceIndex, String name) {
        super(node, id, fieldIndex, sourceIndex, name);
    }

    public SFVec3f(Node2 node, int id, int fieldIndex, int sourceIndex, String name, float[] value) {
        super(node, id, fieldIndex, sourceIndex, name);
        this.setValue(value);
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
        this.setValue(((IVec3f) context).getValue());
    }

    public final void printContents(int indent, PrintStream out) {
        out.print(this.value[0] + " " + this.value[1] + " " + this.value[2]);
    }
}
