/*
 * Reads and writes a box made of a 24-bit id, a one-bit flag padded to a byte boundary, and two
 * strings, each preceded by an 8-bit length. acquire and release walk the fields in the same
 * order, so the stream must sit at the box contents before either call. The flag picks byte
 * strings when set and wide strings when clear, and getSize computes the byte count from the
 * values last read or assigned.
 */
package unnamed;

public class LanguageStringBox extends MediaTrack {

    /**
     * Creates a new LanguageStringBox instance on the given bit stream.
     * 
     * @param boxStream
     *            the bit stream holding the box.
     */
    public LanguageStringBox(BitStream boxStream) throws BitStreamException {
        super(boxStream, 68);
    }

    private int id;

    private boolean unicodeFlag;

    private int firstLength;

    private String firstString;

    private int secondLength;

    private String secondString;

    /**
     * Reads the box fields from the bit stream.
     */
    public final void acquire() throws BitStreamException {
        id = super.stream.readBits(24);
        unicodeFlag = super.stream.readBit();
        super.stream.byteAlign();
        firstLength = super.stream.readBits(8);

        // One flag selects the reader for both strings, and each length byte is read just before
        // its string.
        if (unicodeFlag) {
            firstString = super.stream.readByteString(firstLength);
            secondLength = super.stream.readBits(8);
            secondString = super.stream.readByteString(secondLength);
        } else {
            firstString = super.stream.readWideString(firstLength);
            secondLength = super.stream.readBits(8);
            secondString = super.stream.readWideString(secondLength);
        }
    }

    /**
     * Writes the box fields to the bit stream.
     */
    public final void release() {
        super.stream.writeBits(id, 24);
        super.stream.writeBit(unicodeFlag);
        super.stream.byteAlign();
        super.stream.writeBits(firstLength, 8);

        if (unicodeFlag) {
            super.stream.writeByteString(firstString, firstLength);
            super.stream.writeBits(secondLength, 8);
            super.stream.writeByteString(secondString, secondLength);
        } else {
            super.stream.writeWideString(firstString, firstLength);
            super.stream.writeBits(secondLength, 8);
            super.stream.writeWideString(secondString, secondLength);
        }
    }

    public final int getSize() {
        // The 5 counts three id bytes, one byte for the flag after alignment and the first length
        // byte.
        int r = 4;
        r++;

        if (unicodeFlag) {
            // The added 1 is the second length byte; lengths 3 and 4 give 5 + 3 + 1 + 4 = 13.
            r += firstLength + 1 + secondLength;
        } else {
            // Wide strings count two bytes per character, so the same lengths give 5 + 6 + 1 + 8 =
            // 20.
            r += 2 * firstLength + 1 + 2 * secondLength;
        }

        return r;
    }
}
