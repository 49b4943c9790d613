package unnamed;

public class Int24Box extends MediaTrack {

    private int value;

    /**
     * Creates a new Int24Box instance on the given bit stream.
     * 
     * @param boxStream
     *            the bit stream holding the box.
     */
    public Int24Box(BitStream boxStream) throws BitStreamException {
        // The value is a 24-bit field stored in an int.
        super(boxStream, 67);
    }

    /**
     * Reads the box fields from the bit stream.
     */
    public final void acquire() throws BitStreamException {
        value = stream.readBits(24);
    }

    /**
     * Writes the box fields to the bit stream.
     */
    public final void release() {
        stream.writeBits(value, 24);

    }

    public final int getSize() {
        // 24 bits is exactly 3 bytes.
        return 3;
    }
}
