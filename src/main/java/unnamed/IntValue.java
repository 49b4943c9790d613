package unnamed;

/**
 * An SFInt32 value as coded: 32 bits, two's complement.
 */
public class IntValue extends FieldBase {
    private final int value;

    public IntValue(int value) {
        this.value = value;
    }

    public IntValue(BitStream bs) {
        this.value = bs.readBits(32);
    }

    public final void write(BitStream bs) {
        bs.writeBits(this.value, 32);
    }

    public final int getValue() {
        return this.value;
    }

    public boolean equals(Object other) {
        return other instanceof IntValue && ((IntValue) other).value == this.value;
    }
}
