package unnamed;

/**
 * Holds the data read for a {@link ChannelSetup}.
 */
public class ResidueData
{
    /**
     * Summed 8-bit amplitudes of type 0 entries. Indexed by entry.
     */
    private int[] amplitudes = new int[16];
    /**
     * 2-bit values of type 3, 5 and 7 entries. Indexed by entry.
     */
    private int[] amplitudeBits = new int[16];
    /**
     * Entry data. Indexed by entry, padded to full bytes.
     */
    private byte[][] entries = new byte[16][];

    /**
     * If true, a channel setup may be read from the stream in
     * {@link #read(BitStream, ChannelSetup)}.
     */
    public boolean useOwnSetup;

    /**
     * Post data read after the entries, padded to full bytes.
     */
    public byte[] data;

    /**
     * Creates an empty residue data holder.
     */
    public ResidueData(boolean useOwnSetup) {
        this.useOwnSetup = useOwnSetup;
    }
    /**
     * Reads the residue data from a bit stream.
     * @param stream Bit stream
     * @param setup Channel setup for reading
     * @return The channel setup used
     */
    public final ChannelSetup read(BitStream stream, ChannelSetup setup)
    {
        int r;
        int l;
        int m;
        if (useOwnSetup && !stream.readBit())
        {
            setup = new ChannelSetup(stream);
            setup.read(stream);
        }
        if (setup.getVersion() != 0)
        {
            return setup;
        }
        int b;
        l = setup.getMaxLength();
        for (r = 0; r < l; r++)
        {
            readAmplitudes(stream, setup);
            readEntries(stream, setup);
        }
        if (setup.hasPost())
        {
            r = setup.getPostValue();
            b = r / 8;
            m = r % 8;
            data = new byte[(m == 0) ? b : b + 1];
            stream.readBytes(data, 0, b);
            if (m != 0)
            {
                r = stream.readBits(m);
                r <<= 8 - m;
                data[b] = (byte) r;
            }
        }
        return setup;
    }

    /**
     * Reads the amplitudes of entries from a bit stream.
     * @param stream Bit stream
     * @param setup Channel setup
     */
    public final void readAmplitudes(BitStream stream, ChannelSetup setup)
    {
        if (!setup.hasHeader())
        {
            return;
        }
        int r, b, m, n, l;
        int p = setup.getPartitionCount();
        int j = setup.getRowLength();
        for (r = 0; r < p; r++)
        {
            for (b = 0; b < j; b++)
            {
                m = setup.getEntry(r, b);
                if ((n = setup.getType(m)) == 0)
                {
                    amplitudes[m] = 0;
                    do
                    {
                        l = stream.readBits(8);
                        amplitudes[m] += l;
                    }
                    while (l == 255);
                }
                else if (n == 5 || n == 7 || n == 3)
                {
                    amplitudeBits[m] = stream.readBits(2);
                }
            }
        }
    }

    /**
     * Reads the entries from a bit stream.
     * @param stream Bit stream
     * @param setup Channel setup
     */
    public final void readEntries(BitStream stream, ChannelSetup setup)
    {
        if (!setup.hasHeader())
        {
            return;
        }
        int r, b, m, bits, rest;
        int p = setup.getPartitionCount();
        int j = setup.getRowLength();
        for (r = 0; r < p; r++)
        {
            for (b = 0; b < j; b++)
            {
                m = setup.getEntry(r, b);
                if ((bits = this.valueBits(m, setup)) > 0)
                {
                    entries[m] = new byte[(bits + 7) / 8];
                    stream.readBytes(entries[m], 0, bits / 8);
                    rest = bits % 8;
                    if (rest != 0)
                    {
                        int last = stream.readBits(rest) << 8 - rest;
                        entries[m][bits / 8] = (byte) last;
                    }
                }
            }
        }
    }

    /**
     * Returns the data read for an entry.
     * @param m Entry index
     * @return Entry data, or null if none was read
     */
    public final byte[] getEntry(int m)
    {
        return entries[m];
    }

    /**
     * Returns the number of bits required to store the entry.
     * @param m Entry index
     * @param setup Channel setup
     * @return Entry bits
     */
    public final int valueBits(int m, ChannelSetup setup)
    {
        switch (setup.getType(m))
        {
        case 0:
            return amplitudes[m] * 8;
        case 1:
            return 8 * (setup.getSubclassBits(m) + 20);
        case 4:
            if (setup.getColumn(m) == 0)
            {
                return lookupLow[setup.getMasterIndex(m)];
            }
            return lookupHigh[setup.getMasterIndex(m)];
        case 6:
            return (setup.getMultiplexBits(m) != 0) ? 80 : 40;
        }
        return 0;
    }

    public static final int[] lookupHigh = { 80, 60, 40, 20, 368, 416, 464, 496, 284, 320, 356, 380, 200, 224, 248, 264,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

    public static final int[] lookupLow = { 154, 170, 186, 147, 156, 165, 114, 120, 126, 132, 138, 142, 146, 154, 166, 174, 182, 190, 198, 206, 210, 214, 110, 114, 118, 120, 122, 186, 218, 230, 242, 254, 266, 278, 286, 294, 318, 342, 358, 374, 390,
            406, 422, 136, 142, 148, 154, 160, 166, 170, 174, 186, 198, 206, 214, 222, 230, 238, 216, 160, 280, 338, 0, 0 };

    /**
     * Returns the number of bytes of a length field for <code>length</code>.
     * @param length Length to encode
     * @return Number of bytes of the length field
     */
    public static int countBlocks(int length)
    {
        /* 255 for each full block, then one byte with the remainder */
        return length / 255 + 1;
    }

    /**
     * Returns a length field of minimal length for <code>length</code>.
     * @param length Length to encode
     * @return Length field
     */
    public static byte[] encodeLength(int length)
    {
        byte[] fixup = new byte[ResidueData.countBlocks(length)];
        for (int k = 0; k < fixup.length - 1; k++)
        {
            fixup[k] = (byte) 0xff;
            length -= 255;
        }
        fixup[fixup.length - 1] = (byte) length;
        return fixup;
    }
}
