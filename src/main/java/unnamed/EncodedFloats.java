package unnamed;

import java.util.Arrays;

/**
 * A value coded as a fixed number of 32-bit floats.
 */
public abstract class EncodedFloats extends FieldBase {
    protected final float[] values;

    protected EncodedFloats(float[] values) {
        this.values = values;
    }

    protected EncodedFloats(BitStream bs, int count) {
        this.values = new float[count];
        for (int i = 0; i < count; i++)
            this.values[i] = bs.readFloat();
    }

    public final void write(BitStream bs) {
        for (int i = 0; i < this.values.length; i++)
            bs.writeFloat(this.values[i]);
    }

    public final void copyInto(float[] target) {
        System.arraycopy(this.values, 0, target, 0, this.values.length);
    }

    public boolean equals(Object other) {
        return other != null && other.getClass() == getClass()
                && Arrays.equals(((EncodedFloats) other).values, this.values);
    }
}
