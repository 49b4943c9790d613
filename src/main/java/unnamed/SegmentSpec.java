package unnamed;

/**
 * Field widths of a Segment list: bit counts (the ...Bits fields), byte counts (the ...Bytes fields) and the lengths and
 * scale its bit offsets are computed from. A width of 0 leaves the field out.
 */
public class SegmentSpec
{
    public int kindBits;
    public int indexBits;
    public int indexDeltaBits;
    public int sizeBits;
    public int bonusBits;
    public int markFlagBits;
    public int markBits;
    public int offsetFlagBits;
    public int offsetBytes;
    public int extraOffsetBytes;
    public int offsetDeltaBits;
    /** Above 0 when child segments carry an extra offset too. */
    public int childExtraOffset;
    public int indexScale;
    public int bonusLength;
    public int defaultLength;
}
