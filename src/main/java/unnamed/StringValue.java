package unnamed;

/**
 * An SFString (or SFCommandBuffer) value as coded: 5 bits giving the width of
 * the length, the length, then one byte a character.
 */
public class StringValue extends FieldBase {
    private final String text;

    public StringValue(String text) {
        this.text = text;
    }

    public StringValue(BitStream bs) {
        this.text = bs.readByteString(bs.readBits(bs.readBits(5)));
    }

    public final void write(BitStream bs) {
        int bits = 32 - Integer.numberOfLeadingZeros(this.text.length());
        bs.writeBits(bits, 5);
        bs.writeBits(this.text.length(), bits);
        bs.writeByteString(this.text, this.text.length());
    }

    public final String getText() {
        return this.text;
    }

    public boolean equals(Object other) {
        return other instanceof StringValue && ((StringValue) other).text.equals(this.text);
    }
}
