/*
 * Keeps a descriptor body as raw bytes and writes it back unchanged. A type 3 descriptor can
 * instead be rewritten in place as type 15 carrying a remapped 2-byte id, or as type 14 carrying
 * the id in 4 bytes.
 */
package unnamed;

import java.io.IOException;

public class LeafDescriptor extends DescriptorBase {
    private int payloadLength;
    private byte[] payload;

    public LeafDescriptor(byte[] data, int pos, int count, int type) {
        super(data, pos, count, type);
    }

    public final void parseBody() {
        payloadLength = remaining();
        payload = readBytes(payloadLength);
    }

    public final void writeBody() {
        writeBytes(payload, payloadLength);
    }

    public final int bodySize() {
        return payloadLength;
    }

    public final void applyRemap(int from, MediaWriter writer) throws BoxException, IOException {
        // Only type 3 payloads whose third byte has bit 6 clear are remapped.
        if (super.type == 3 && (payload[2] >> 6 & 1) != 1) {
            // Reads the first two bytes as a big-endian id; the mask drops the sign extension of a
            // negative byte, so 0x81 0x2C gives 0x812C.
            int originalId = (payload[0] << 8 & '\uff00') + (payload[1] & 255);
            int streamId = writer.remap(from, originalId);
            super.type = 15;
            super.length = 2;
            payloadLength = 2;
            payload = new byte[payloadLength];
            int high = streamId >> 8 & 255;
            // Moves the value into the signed byte range before the cast; the stored bits are the
            // same as with a plain cast.
            if (high > 127) {
                high -= 256;
            }

            payload[0] = (byte) high;
            int low = streamId & 255;
            if (low > 127) {
                low -= 256;
            }

            payload[1] = (byte) low;
        }
    }

    public final void convertTo(MediaWriter writer) throws BoxException, IOException {
        if (super.type == 3) {
            int value = (payload[0] << 8 & 0xff00) + (payload[1] & 255);
            super.type = 14;
            super.length = 4;
            payloadLength = 4;
            payload = new byte[payloadLength];
            int high = value >> 8 & 255;
            if (high > 127) {
                high -= 256;
            }

            int low = value & 255;
            if (low > 127) {
                low -= 256;
            }

            // The 4-byte form is big-endian with two zero high bytes, so 300 becomes 00 00 01 2C.
            payload[0] = 0;
            payload[1] = 0;
            payload[2] = (byte) high;
            payload[3] = (byte) low;
        }
    }
}
