package unnamed;

/**
 * An SFBool value as coded: one bit.
 */
public class BoolValue extends FieldBase {
    private final boolean value;

    public BoolValue(boolean value) {
        this.value = value;
    }

    public BoolValue(BitStream bs) {
        this.value = bs.readBit();
    }

    public final void write(BitStream bs) {
        bs.writeBit(this.value);
    }

    public final boolean getValue() {
        return this.value;
    }

    public boolean equals(Object other) {
        return other instanceof BoolValue && ((BoolValue) other).value == this.value;
    }
}
