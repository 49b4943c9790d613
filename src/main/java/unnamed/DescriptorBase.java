/*
 * Reads and writes a type-length-value record in a byte array. The record is one type byte, a
 * length stored as a big-endian base-128 varint, then a body that subclasses handle through
 * parseBody, writeBody and bodySize. Reading advances pos toward end over data, and writing
 * advances outPos over out; the helpers below share both cursors.
 */
package unnamed;

public abstract class DescriptorBase {
    public int type;
    public int length;
    public byte[] data;
    public int pos;
    public int end;
    public byte[] out;
    public int outPos;

    public DescriptorBase(byte[] data, int pos, int count) {
        this.data = data;
        this.pos = pos;

        if (this.pos < 0) {
            this.pos = 0;
        }

        // end is capped at data.length so that remaining() stops at the buffer.
        this.end = this.pos + count;

        if (end > this.data.length) {
            end = this.data.length;
        }

        this.type = readByte();
        this.length = readVarInt();
        parseBody();
    }

    public DescriptorBase(byte[] data, int pos, int count, int type) {
        this.data = data;
        this.pos = pos;

        if (this.pos < 0) {
            this.pos = 0;
        }

        this.end = this.pos + count;

        if (this.end > this.data.length) {
            this.end = this.data.length;
        }

        // No header is read here: the type is supplied and count is taken as the body length.
        this.type = type;
        this.length = count;
        parseBody();
    }

    public abstract void parseBody();

    public int writeTo(byte[] out, int outPos) {
        this.out = out;
        this.outPos = outPos;
        writeByte(type);
        writeVarInt(length);
        writeBody();
        // Returns the number of bytes written. length is written as currently stored, and only
        // size() recomputes it from bodySize().
        return this.outPos - outPos;
    }

    public abstract void writeBody();

    public final int remaining() {
        return end - pos;
    }

    public int size() {
        length = bodySize();
        int lengthBytes = countLengthBytes();
        // Counts one type byte, the varint width and the body; for example, a 300-byte body gives
        // 1 + 2 + 300 = 303.
        return 1 + lengthBytes + length;
    }

    public abstract int bodySize();

    private final int countLengthBytes() {
        int length = 0;
        int value = this.length;

        do {
            length++;
            value >>= 7;
        } while (value != 0);

        return length;
    }

    public final byte[] readBytes(int count) {
        byte[] result = new byte[count];
        System.arraycopy(data, pos, result, 0, count);
        pos += count;
        return result;
    }

    public final int readVarInt() {
        int value = 128;
        int result = 0;

        // value starts at 128 so the loop runs at least once, and each byte with its high bit set
        // continues it. For example, 0x82 0x2C gives 2 << 7 | 44 = 300.
        while ((value & 128) != 0) {
            value = readByte();
            result = result << 7 | value & 127;
        }

        return result;
    }

    public final int readByte() {
        int value = data[pos++];
        if (value < 0) {
            value += 256;
        }
        return value;
    }

    public final int readShort() {
        return (readByte() << 8) + readByte();
    }

    public final void writeBytes(byte[] source, int count) {
        System.arraycopy(source, 0, out, outPos, count);
        outPos += count;
    }

    private final void writeVarInt(int value) {
        int count = 0;
        int temp = value;
        // Holds at most four 7-bit groups, so it covers values below 2^28.
        int[] bytes = new int[4];

        do {
            bytes[count++] = temp & 127;
            temp >>= 7;
        } while (temp != 0);

        // Groups go out most significant first, and all but the last have the high bit set.
        for (int i = count - 1; i > 0; i--) {
            writeByte(128 + bytes[i]);
        }

        writeByte(bytes[0]);
    }

    public final void writeByte(int value) {
        if (value > 127) {
            value -= 256;
        }

        out[outPos++] = (byte) value;
    }

    public final void writeShort(int value) {
        writeByte(value >> 8 & 255);
        writeByte(value & 255);
    }
}
