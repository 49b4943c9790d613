package unnamed;

/**
 * Segment record whose field widths are given by a shared {@link SegmentSpec}.
 * A segment is read from and written to a bit stream either as a base segment
 * (without parent) or relative to its parent segment.
 */
public class Segment
{
    /**
     * Layout giving the field widths. All segments of a list share it.
     */
    public SegmentSpec layout;

    /**
     * Value stored in {@code kindBits} bits. It is also added to the parent
     * offset to form the offset of a child segment.
     */
    public int kind;

    /**
     * Index of the segment. Stored absolute for a base segment, otherwise as
     * the distance minus one to the parent index.
     */
    public int index;

    /**
     */
    public boolean hasSize;

    /**
     * Size value, present if {@link #hasSize} is set.
     */
    public int size;

    /**
     * True if an explicit bonus value is present.
     */
    public boolean hasBonus;

    /**
     * Bonus value, present if {@link #hasBonus} is set.
     */
    public int bonus;

    /**
     */
    public boolean hasMark;

    /**
     * Mark value stored in {@code markBits} bits.
     */
    public int mark;

    /**
     */
    public boolean hasOffset;

    /**
     * Segment offset. Relative to the end of the parent segment when a parent
     * is present.
     */
    public long offset;

    /**
     * Extra offset value stored in {@code extraOffsetBytes} bytes.
     */
    public long extraOffset;

    /**
     * Index the bit offset is measured from: the own index for a base segment,
     * otherwise the index of the base segment.
     */
    public int parentIndex;

    /**
     * Creates a segment from the given values. A negative offset means that no
     * offset is present.
     */
    public Segment(int kind, int index, long offset, SegmentSpec layout)
    {
        this.layout = layout;
        this.kind = kind;
        this.index = index;

        if (offset < 0)
        {
            this.hasOffset = false;
            this.offset = 0;
        }
        else
        {
            this.hasOffset = true;
            this.offset = offset;
        }
    }

    /**
     * Creates a segment initialized from a bit stream.
     * @param stream Bit stream
     * @param parent Parent segment, or null for a base segment
     * @param layout Segment layout
     * @param base Base segment, whose index is used as the parent index of
     *     child segments.
     */
    public Segment(BitStream stream, Segment parent, SegmentSpec layout, Segment base)
    {
        this.layout = layout;
        this.hasSize = (layout.sizeBits > 0);
        this.hasBonus = (layout.bonusBits > 0);
        read(stream, parent, base);
    }

    /**
     * Reads the segment from a bit stream.
     * @param stream Bit stream
     * @param parent Parent segment, or null for a base segment.
     * @param base Base segment
     */
    public final void read(BitStream stream, Segment parent, Segment base)
    {
        readOffsets(stream, parent);
        readFields(stream, parent, base);
    }

    /**
     * Reads fields common to base and non-base segment.
     * @param stream Stream
     * @param parent Parent segment
     * @param base Base segment
     */
    private final void readFields(BitStream stream, Segment parent, Segment base)
    {
        this.kind = stream.readBits(layout.kindBits);
        if (parent == null)
        {
            this.index = stream.readBits(layout.indexBits);
            this.parentIndex = this.index;
        }
        else
        {
            this.index = parent.index + 1 + stream.readBits(layout.indexDeltaBits);
            this.parentIndex = base.index;
        }
        if (layout.sizeBits > 0)
        {
            this.hasSize = stream.readBit();
            if (this.hasSize)
            {
                this.size = stream.readBits(layout.sizeBits);
            }
        }
        if (layout.bonusBits > 0)
        {
            this.hasBonus = stream.readBit();
            if (this.hasBonus)
            {
                this.bonus = stream.readBits(layout.bonusBits);
            }
        }
        if (layout.markFlagBits > 0)
        {
            this.hasMark = stream.readBit();
        }
        if (layout.markBits > 0)
        {
            this.mark = stream.readBits(layout.markBits);
        }
    }

    /**
     * Reads segment offsets from bit stream.
     * @param stream Bit stream
     * @param parent Parent segment, or null if this is the base segment
     */
    private final void readOffsets(BitStream stream, Segment parent)
    {
        if (layout.offsetBytes == 0)
        {
            this.hasOffset = false;
            return;
        }
        this.hasOffset = true;

        if (layout.offsetFlagBits > 0)
        {
            this.hasOffset = stream.readBit();
            // 7 padding bits after the flag
            stream.readLong(7);
        }
        if (parent == null)
        {
            this.offset = stream.readLong(8 * layout.offsetBytes);
            if (layout.extraOffsetBytes > 0)
            {
                this.extraOffset = stream.readLong(8 * layout.extraOffsetBytes);
            }
        }
        else
        {
            this.offset = parent.offset + parent.kind;
            if (layout.offsetDeltaBits > 0)
            {
                this.offset += stream.readSigned(layout.offsetDeltaBits);
            }
            if (layout.childExtraOffset > 0 && layout.extraOffsetBytes > 0)
            {
                this.extraOffset = stream.readLong(8 * layout.extraOffsetBytes);
            }
        }
    }

    /**
     * Writes the segment to a bit stream.
     * @param stream Bit stream
     * @param parent Parent segment. If null, then this segment is a base segment.
     */
    public final void write(BitStream stream, Segment parent)
    {
        writeOffsets(stream, parent);
        writeFields(stream, parent);
    }

    /**
     * Writes fields common to base and non-base segment.
     * @param stream Stream
     * @param parent Parent segment
     */
    private final void writeFields(BitStream stream, Segment parent)
    {
        stream.writeBits(this.kind, layout.kindBits);
        if (parent == null)
        {
            stream.writeBits(this.index, layout.indexBits);
        }
        else
        {
            stream.writeBits(this.index - parent.index - 1, layout.indexDeltaBits);
        }
        if (layout.sizeBits > 0)
        {
            stream.writeBit(this.hasSize);
            if (this.hasSize)
            {
                stream.writeBits(size, layout.sizeBits);
            }
        }
        if (layout.bonusBits > 0)
        {
            stream.writeBit(this.hasBonus);
            if (this.hasBonus)
            {
                stream.writeBits(bonus, layout.bonusBits);
            }
        }
        if (layout.markFlagBits > 0)
        {
            stream.writeBit(this.hasMark);
        }
        if (layout.markBits > 0)
        {
            stream.writeBits(mark, layout.markBits);
        }
    }

    /**
     * Writes the segment offset data to a bit stream.
     * @param stream Bit stream
     * @param parent Parent segment. If null, then this segment is a base segment.
     */
    private final void writeOffsets(BitStream stream, Segment parent)
    {
        if (layout.offsetFlagBits > 0)
        {
            stream.writeBit(this.hasOffset);
            stream.writeBits(0L, 7);
        }
        if (parent == null)
        {
            stream.writeBits(this.offset, 8 * layout.offsetBytes);
            if (layout.extraOffsetBytes > 0)
            {
                stream.writeBits(this.extraOffset, 8 * layout.extraOffsetBytes);
            }
        }
        else
        {
            if (layout.offsetDeltaBits > 0)
            {
                stream.writeBits(this.offset - (parent.offset + parent.kind), layout.offsetDeltaBits);
            }
            if (layout.childExtraOffset > 0 && layout.extraOffsetBytes > 0)
            {
                stream.writeBits(this.extraOffset, 8 * layout.extraOffsetBytes);
            }
        }
    }

    /**
     * Bit offset for this segment.
     * @return The bonus value if present, otherwise the index distance scaled
     *     by the layout.
     */
    public final int getBitOffset()
    {
        if (this.hasBonus)
        {
            return bonus;
        }
        return (this.index - this.parentIndex) * layout.indexScale;
    }

    /**
     * Length of this segment as given by the layout.
     * @return Bonus length if a bonus is present, otherwise the default length
     */
    public final int getBitLength()
    {
        if (this.hasBonus)
        {
            return layout.bonusLength;
        }
        return layout.defaultLength;
    }

    /**
     * Size of this segment if it were to be serialized.
     * @param base True if the segment is a base segment
     * @return Size in bits
     */
    public final int getEncodedSize(boolean base)
    {
        int size = 0;
        size += this.getOffsetsSize(base);
        size += this.getFieldsSize(base);
        return size;
    }

    /**
     * Serialized size of the segment fields.
     * @param base True if the segment is a base segment.
     * @return Size in bits
     */
    private final int getFieldsSize(boolean base)
    {
        int size = 0;
        size += layout.kindBits;
        size += ((base) ? layout.indexBits : layout.indexDeltaBits);

        if (layout.sizeBits > 0)
        {
            size++;
            if (this.hasSize)
            {
                size += layout.sizeBits;
            }
        }
        if (layout.bonusBits > 0)
        {
            size++;
            if (this.hasBonus)
            {
                size += layout.bonusBits;
            }
        }
        if (layout.markFlagBits > 0)
        {
            size++;
        }

        size += (layout.markBits);
        return size;
    }

    /**
     * Serialized size of the segment offsets.
     * @param base True if the segment is a base segment.
     * @return Size in bits
     */
    private final int getOffsetsSize(boolean base)
    {
        int size = 0;
        if (layout.offsetFlagBits > 0)
        {
            size += 8;
        }
        if (base)
        {
            size += (8 * layout.offsetBytes + 8 * layout.extraOffsetBytes);
        }
        else
        {
            size += (layout.offsetDeltaBits);
            if (layout.childExtraOffset > 0)
            {
                size += (8 * layout.extraOffsetBytes);
            }
        }
        return size;
    }
}
