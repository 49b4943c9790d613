/*
 * A value serialized as one flag bit followed by either a 10-bit integer or a StringValue; the
 * flag set at construction decides which form is read and written.
 */
package unnamed;

public class ChoiceField extends FieldBase {
    private boolean intMode;
    private int intValue;
    private StringValue textValue;

    public ChoiceField(int value) {
        this.intMode = true;
        this.intValue = value;
    }

    public ChoiceField(String value) {
        this.intMode = false;
        this.textValue = new StringValue(value);
    }

    public ChoiceField(BitStream source) {
        this.intMode = source.readBit();
        if (this.intMode) {
            // Ten bits give a range of 0 to 1023.
            this.intValue = source.readBits(10);
        } else {
            this.textValue = new StringValue(source);
        }

    }

    public final void write(BitStream sink) {
        sink.writeBit(this.intMode);
        if (this.intMode) {
            sink.writeBits(this.intValue, 10);
        } else {
            this.textValue.write(sink);
        }

    }

    public final int getIntValue() {
        return this.intValue;
    }

    /**
     * Returns null in integer mode, where no text was set.
     */
    public final String getTextValue() {
        return this.textValue == null ? null : this.textValue.getText();
    }

    public final boolean getIntMode() {
        return this.intMode;
    }
}
