package unnamed;

/**
 * Channel setup holding a table of entries arranged in partitions and rows.
 * Each entry has a codebook, a type and a type-specific value.
 */
public final class ChannelSetup
{
    /**
     * Format version. Only version 0 has a body.
     */
    private int version;

    /**
     * Header flag.
     */
    private boolean hasHeader;

    /**
     * Stored as 6 bits minus one.
     */
    private int maxLength;

    /**
     * Number of partitions.
     */
    private int partitionCount;

    /**
     * Length of the last row read.
     */
    private int rowLength;

    /**
     * Partition and position within the row of each entry.
     */
    private int[] rowOf = new int[16];
    private int[] columnOf = new int[16];

    /**
     * Entry numbers, indexed by partition and position within the row.
     */
    private int[][] rows;

    /**
     * Entry type (3 bits).
     */
    private int[] type = new int[16];

    /**
     * 8-bit value of type 0 entries.
     */
    private int[] value = new int[16];

    /**
     * Codebook entries.
     */
    private AudioSpecificConfig[] codebooks = new AudioSpecificConfig[16];

    /**
     * 9-bit value of type 1 entries.
     */
    private int[] subclassBits = new int[16];

    /**
     * 6-bit value of type 3, 4 and 5 entries.
     */
    private int[] masterIndex = new int[16];

    /**
     * 1-bit value of type 6 and 7 entries.
     */
    private int[] multiplexBits = new int[16];

    /**
     * Indicates the presence of post data.
     */
    private boolean hasPost;

    /**
     * Post data.
     */
    private int postValue;

    /**
     * Tail flag.
     */
    private boolean hasTail;

    /**
     * Creates a channel setup from the given values. The arrays are used as
     * they are, not copied.
     * @param version Format version
     * @param hasHeader Header flag
     * @param maxLength Maximum length
     * @param partitionCount Number of partitions
     * @param rows Entry numbers per partition
     * @param codebooks Codebook of each entry
     * @param type Type of each entry
     * @param value Value of type 0 entries
     * @param subclassBits Value of type 1 entries
     * @param masterIndex Value of type 3, 4 and 5 entries
     * @param multiplexBits Value of type 6 and 7 entries
     * @param postValue Post data
     * @param hasTail Tail flag
     */
    public ChannelSetup(int version, boolean hasHeader, int maxLength, int partitionCount, int[][] rows,
        AudioSpecificConfig[] codebooks, int[] type, int[] value, int[] subclassBits, int[] masterIndex, int[] multiplexBits, int postValue, boolean hasTail)
    {
        this.version = version;
        this.hasHeader = hasHeader;
        this.maxLength = maxLength;
        this.partitionCount = partitionCount;
        this.rows = rows;
        this.codebooks = codebooks;
        this.type = type;
        this.value = value;
        this.subclassBits = subclassBits;
        this.masterIndex = masterIndex;
        this.multiplexBits = multiplexBits;
        this.postValue = postValue;
        this.hasTail = hasTail;
        validate();
    }

    public ChannelSetup(BitStream stream) {
        read(stream);
    }

    /**
     * Creates a setup with a single type 0 entry that uses the given codebook.
     * @param codebook Codebook
     * @return Channel setup
     */
    public static ChannelSetup ofCodebook(AudioSpecificConfig codebook)
    {
        int[][] rows = { { 0 } };
        AudioSpecificConfig[] codebooks = { codebook };
        int[] type = { 0 };
        int[] value = { 255 };
        int[] subclassBits = new int[1];
        int[] masterIndex = new int[1];
        int[] multiplexBits = new int[1];

        return new ChannelSetup(0, true, 1, 1, rows, codebooks, type, value, subclassBits, masterIndex, multiplexBits, 0, false);
    }

    /**
     * Reads the channel setup from a bit stream. This replaces the fields of
     * this instance. Only version 0 has further data.
     * @param stream Bit stream
     */
    public final void read(BitStream stream)
    {
        this.version = stream.readBits(1);
        if (this.version == 0)
        {
            int k = 0;
            this.hasHeader = stream.readBit();
            this.maxLength = stream.readBits(6) + 1;
            this.partitionCount = stream.readBits(4) + 1;

            this.rows = new int[partitionCount][];

            for (int r = 0; r < partitionCount; r++)
            {
                this.rowLength = stream.readBits(3) + 1;
                this.rows[r] = new int[rowLength];

                for (int c = 0; c < rowLength; c++)
                {
                    if (k >= entryCapacity())
                    {
                        throw new IllegalArgumentException();
                    }
                    int m = k;
                    rowOf[k] = r;
                    columnOf[k] = c;
                    rows[r][c] = k++;
                    if (r == 0 && c == 0)
                    {
                        this.codebooks[m] = readCodebook(stream);
                    }
                    else if (!stream.readBit())
                    {
                        this.codebooks[m] = readCodebook(stream);
                    }
                    else
                    {
                        // shares the codebook of the previous entry
                        this.codebooks[m] = this.codebooks[m - 1];
                    }
                    int t = stream.readBits(3);
                    this.type[m] = t;
                    if (t == 0)
                    {
                        value[m] = stream.readBits(8);
                        if (!hasHeader && m > 0)
                        {
                            int b = codebooks[m].getProfile();
                            int p = codebooks[m - 1].getProfile();
                            if ((b == 6 || b == 20) && (p == 8 || p == 24))
                            {
                                stream.readBits(6);
                            }
                        }
                    }
                    else if (t == 1)
                    {
                        subclassBits[m] = stream.readBits(9);
                    }
                    else if (t != 4 && t != 5 && t != 3)
                    {
                        if (t == 6 || t == 7)
                        {
                            multiplexBits[m] = stream.readBits(1);
                        }
                    }
                    else
                    {
                        masterIndex[m] = stream.readBits(6);
                    }
                }
            }
            this.hasPost = stream.readBit();
            if (this.hasPost)
            {
                this.postValue = 0;
                boolean more;
                do
                {
                    this.postValue <<= 8;
                    more = stream.readBit();
                    this.postValue += stream.readBits(8);
                }
                while (more);
            }
            this.hasTail = stream.readBit();
            if (this.hasTail)
            {
                stream.readBits(8);
            }
        }
    }

    /**
     * Number of entries the per-entry arrays can hold.
     * @return Entry capacity
     */
    private int entryCapacity()
    {
        int n = Math.min(rowOf.length, columnOf.length);
        n = Math.min(n, Math.min(codebooks.length, type.length));
        n = Math.min(n, Math.min(value.length, subclassBits.length));
        return Math.min(n, Math.min(masterIndex.length, multiplexBits.length));
    }

    /**
     * Reads a codebook specification from a bit stream.
     * @param stream Bit stream
     * @return Codebook
     */
    private final AudioSpecificConfig readCodebook(BitStream stream)
    {
        AudioSpecificConfig codebook = new AudioSpecificConfig();
        codebook.readFields(stream);
        return codebook;
    }

    /**
     * Writes the channel setup to a bit stream. Only version 0 has further
     * data.
     * @param stream Bit stream
     */
    public final void write(BitStream stream)
    {
        stream.writeBits(version, 1);
        if (version == 0)
        {
            stream.writeBit(hasHeader);
            stream.writeBits(maxLength - 1, 6);
            stream.writeBits(partitionCount - 1, 4);

            for (int r = 0; r < partitionCount; r++)
            {
                int c = rows[r].length;
                stream.writeBits(c - 1, 3);
                for (int b = 0; b < c; b++)
                {
                    int m = rows[r][b];
                    if (r == 0 && b == 0)
                    {
                        this.writeCodebook(stream, this.codebooks[m]);
                    }
                    else if (codebooks[m] == null || (m > 0 && codebooks[m] == codebooks[m - 1]))
                    {
                        stream.writeBit(true);
                    }
                    else
                    {
                        stream.writeBit(false);
                        this.writeCodebook(stream, this.codebooks[m]);
                    }

                    int k = this.type[m];
                    stream.writeBits(k, 3);
                    if (k == 0)
                    {
                        stream.writeBits(value[m], 8);
                        if (!hasHeader && m > 0)
                        {
                            int l = codebooks[m].getProfile();
                            int p = codebooks[m - 1].getProfile();
                            if ((l == 6 || l == 20) && (p == 8 || p == 24))
                            {
                                stream.writeBits(0, 6);
                            }
                        }
                    }
                    else if (k == 1)
                    {
                        stream.writeBits(subclassBits[m], 9);
                    }
                    else if (k != 4 && k != 5 && k != 3)
                    {
                        if (k == 6 || k == 7)
                        {
                            stream.writeBits(multiplexBits[m], 1);
                        }
                    }
                    else
                    {
                        stream.writeBits(masterIndex[m], 6);
                    }
                }
            }
            this.hasPost = (this.postValue > 0);
            stream.writeBit(this.hasPost);
            if (this.hasPost)
            {
                int k = this.postValue;
                int s = 0;
                while ((k >>> s) > 0xff)
                {
                    s += 8;
                }
                boolean more;
                do
                {
                    more = s > 0;
                    stream.writeBit(more);
                    stream.writeBits((k >>> s) & 0xff, 8);
                    s -= 8;
                }
                while (more);
            }
            stream.writeBit(hasTail);
            if (hasTail)
            {
                stream.writeBits(0, 8);
            }
        }
    }

    /**
     * Writes the codebook to a bit stream.
     * @param stream Bit stream
     * @param codebook Codebook
     */
    private final void writeCodebook(BitStream stream, AudioSpecificConfig codebook)
    {
        codebook.writeFields(stream);
    }

    /**
     * Header flag.
     * @return True if the header flag is set.
     */
    public final boolean hasHeader()
    {
        return hasHeader;
    }

    /**
     * Channel setup format version.
     * @return Version.
     */
    public final int getVersion()
    {
        return version;
    }

    /**
     * Codebook of an entry.
     * @param k Entry
     * @return Codebook
     */
    public final AudioSpecificConfig getCodebook(int k)
    {
        return codebooks[k];
    }

    /**
     * 6-bit value of an entry.
     * @param k Entry
     * @return Value
     */
    public final int getMasterIndex(int k)
    {
        return masterIndex[k];
    }

    /**
     * 9-bit value of an entry.
     * @param k Entry
     * @return Value
     */
    public final int getSubclassBits(int k)
    {
        return subclassBits[k];
    }

    /**
     * Entry type.
     * @param k Entry
     * @return Entry type
     */
    public final int getType(int k)
    {
        return type[k];
    }

    /**
     * 1-bit value of an entry.
     * @param k Entry
     * @return Value
     */
    public final int getMultiplexBits(int k)
    {
        return this.multiplexBits[k];
    }

    /**
     * Returns the position of an entry within its row.
     * @param k Entry
     * @return Position within the row
     */
    public final int getColumn(int k)
    {
        return columnOf[k];
    }

    /**
     * Returns the length of the last row read.
     * @return Row length
     */
    public final int getRowLength()
    {
        return this.rowLength;
    }

    /**
     * Returns the partition count.
     * @return Partition count
     */
    public final int getPartitionCount()
    {
        return partitionCount;
    }

    /**
     * Returns the maximum length.
     * @return Maximum length
     */
    public final int getMaxLength()
    {
        return this.maxLength;
    }
    
    public final int getPostValue()
    {
        return this.postValue;
    }
    
    public final boolean hasPost()
    {
        return this.hasPost;
    }
    
    public final int getEntry(int n, int m)
    {
        return rows[n][m];
    }

    /**
     * Validates the values given to the constructor: version must be 0, the
     * header flag must be set, the maximum length and partition count must be
     * at least 1 and the tail flag must be clear.
     */
    private final void validate()
    {
        if (version != 0)
        {
            throw new IllegalArgumentException();
        }
        if (this.hasHeader != true)
        {
            throw new IllegalArgumentException();
        }
        if (maxLength < 1)
        {
            throw new IllegalArgumentException();
        }
        if (partitionCount < 1)
        {
            throw new IllegalArgumentException();
        }
        int c, k;
        for (int r = 0; r < partitionCount; r++)
        {
            for (c = 0; c < rows[r].length; c++)
            {
                k = rows[r][c];
                rowOf[k] = r;
                columnOf[k] = c;
            }
        }
        if (this.hasTail)
        {
            throw new IllegalArgumentException();
        }
    }
}
