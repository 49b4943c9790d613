package unnamed;

/**
 * An SFTime value as coded: a 64-bit double.
 */
public class DoubleValue extends FieldBase {
    private final double value;

    public DoubleValue(double value) {
        this.value = value;
    }

    public DoubleValue(BitStream bs) {
        this.value = Double.longBitsToDouble(bs.readLong(64));
    }

    public final void write(BitStream bs) {
        bs.writeBits(Double.doubleToLongBits(this.value), 64);
    }

    public final double getValue() {
        return this.value;
    }

    public boolean equals(Object other) {
        return other instanceof DoubleValue && ((DoubleValue) other).value == this.value;
    }
}
