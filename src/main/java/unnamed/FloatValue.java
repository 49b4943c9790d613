package unnamed;

/**
 * An SFFloat value as coded: a 32-bit float. MFFloat fields hold their
 * elements in it too.
 */
public class FloatValue extends FieldBase {
    private final float value;

    public FloatValue(float value) {
        this.value = value;
    }

    public FloatValue(BitStream bs) {
        this.value = bs.readFloat();
    }

    public final void write(BitStream bs) {
        bs.writeFloat(this.value);
    }

    public final float getValue() {
        return this.value;
    }

    public boolean equals(Object other) {
        return other instanceof FloatValue && ((FloatValue) other).value == this.value;
    }
}
