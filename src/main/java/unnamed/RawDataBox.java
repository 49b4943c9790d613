package unnamed;

public class RawDataBox extends MediaTrack {

    /** 32-bit field value. */
    private int value32;

    /** 16-bit field value. */
    private int value16;

    /** The raw data. */
    private byte data[];

    /** The actual number of bytes of raw data read. */
    private int dataLength;

    /**
     * Creates a new RawDataBox instance on the given bit stream.
     * 
     * @param boxStream
     *            the bit stream holding the box.
     */
    public RawDataBox(BitStream boxStream) throws BitStreamException {
        super(boxStream, 66);
    }

    /**
     * Reads the box fields from the bit stream.
     */
    public final void acquire() throws BitStreamException {
        value32 = super.stream.readBits(32);
        value16 = super.stream.readBits(16);
        // The two fixed fields take 6 bytes, so a size of 20 leaves 14 bytes of data.
        dataLength = super.size - 6;
        data = new byte[dataLength];
        super.stream.readBytes(data, 0, dataLength);
    }

    /**
     * Writes the box fields to the bit stream.
     */
    public final void release() {
        super.stream.writeBits(value32, 32);
        super.stream.writeBits(value16, 16);
        // Writes as many bytes as the box size implies, which must not exceed the length of data.
        super.stream.writeBytes(data, 0, super.size - 6);
    }

    /**
     * Returns the size of the box contents after the box header.
     * 
     * @return int the size in bytes.
     */
    public final int getSize() {
        // For example, 6 + 14 = 20, which matches the size the data was read from.
        return 6 + dataLength;
    }
}
