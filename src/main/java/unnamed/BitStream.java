package unnamed;

/**
 * Reads and writes bits in a byte array, most significant bit first. Reads
 * and writes share one bit position; a write overwrites the bits in place.
 */
public class BitStream
{
    private final byte[] data;

    /**
     * Position in bits from the start of the array.
     */
    private int position;

    /**
     * Creates a bit stream over the given array; writes go into it.
     * @param data Bytes to read, or the buffer to write to.
     */
    public BitStream(byte[] data)
    {
        this.data = data;
    }

    public final boolean readBit()
    {
        if (this.position >= 8 * this.data.length)
        {
            throw new BitStreamException("read past the end at bit " + this.position);
        }
        int bit = this.data[this.position >> 3] >> (7 - (this.position & 7)) & 1;
        this.position++;
        return bit == 1;
    }

    /**
     * Reads an unsigned value of up to 64 bits.
     */
    public final long readLong(int bits)
    {
        long value = 0;
        for (int i = 0; i < bits; i++)
        {
            value = value << 1 | (readBit() ? 1 : 0);
        }
        return value;
    }

    public final int readBits(int bits)
    {
        return (int) readLong(bits);
    }

    /**
     * Reads a two's complement value of the given width.
     */
    public final long readSigned(int bits)
    {
        return readLong(bits) << (64 - bits) >> (64 - bits);
    }

    public final float readFloat()
    {
        return Float.intBitsToFloat(readBits(32));
    }

    /**
     * Reads 8-bit characters up to a zero byte, which ends the string.
     */
    public final String readString()
    {
        StringBuffer text = new StringBuffer();
        for (int c = readBits(8); c != 0; c = readBits(8))
        {
            text.append((char) c);
        }
        return text.toString();
    }

    /**
     * Reads a string of the given number of 8-bit characters.
     */
    public final String readByteString(int length)
    {
        return readChars(length, 8);
    }

    /**
     * Reads a string of the given number of 16-bit characters.
     */
    public final String readWideString(int length)
    {
        return readChars(length, 16);
    }

    private String readChars(int length, int bits)
    {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++)
        {
            chars[i] = (char) readBits(bits);
        }
        return new String(chars);
    }

    public final void readBytes(byte[] bytes, int offset, int length)
    {
        for (int i = 0; i < length; i++)
        {
            bytes[offset + i] = (byte) readBits(8);
        }
    }

    public final void writeBit(boolean bit)
    {
        int mask = 0x80 >> (this.position & 7);
        if (bit)
        {
            this.data[this.position >> 3] |= mask;
        }
        else
        {
            this.data[this.position >> 3] &= ~mask;
        }
        this.position++;
    }

    /**
     * Writes the low bits of a value, the highest of them first.
     */
    public final void writeBits(long value, int bits)
    {
        for (int i = bits - 1; i >= 0; i--)
        {
            writeBit((value >> i & 1) == 1);
        }
    }

    public final void writeFloat(float value)
    {
        writeBits(Float.floatToIntBits(value), 32);
    }

    public final void writeByteString(String text, int length)
    {
        writeChars(text, length, 8);
    }

    public final void writeWideString(String text, int length)
    {
        writeChars(text, length, 16);
    }

    private void writeChars(String text, int length, int bits)
    {
        for (int i = 0; i < length; i++)
        {
            writeBits(text.charAt(i), bits);
        }
    }

    public final void writeBytes(byte[] bytes, int offset, int length)
    {
        for (int i = 0; i < length; i++)
        {
            writeBits(bytes[offset + i], 8);
        }
    }

    /**
     * Moves the position by the given number of bits, back when negative.
     */
    public final void skipBits(int bits)
    {
        this.position += bits;
    }

    /**
     * Moves the position on to the next byte boundary.
     */
    public final void byteAlign()
    {
        this.position = (this.position + 7) & ~7;
    }

    /**
     * Fills the last byte written with zero bits up to its boundary.
     */
    public final void flush()
    {
        while ((this.position & 7) != 0)
        {
            writeBit(false);
        }
    }

    /**
     * Sets the position, in bits from the start.
     */
    public final void setPosition(int position)
    {
        this.position = position;
    }

    /**
     * Returns the number of bytes up to the position, counting a partly
     * written last byte.
     */
    public final int getByteCount()
    {
        return (this.position + 7) >> 3;
    }

    public final int bitsRemaining()
    {
        return 8 * this.data.length - this.position;
    }
}
