package unnamed;

/**
 * An atom read by IsoParser. Its size and file position are the TimedBase start and end (the end
 * stays -1 until it is read). Each field holds what the reader keeps of one kind of child: a trak
 * its tkhd and mdia, a tkhd its track id, a minf its stbl, an stbl its tables, an hdlr its name.
 */
public class Atom extends TimedBase
{
    public Atom header;

    public Track media;

    public int trackId;

    public Atom sampleTable;

    public SlotTable sampleDescriptionTable;

    public WordTable sampleToChunkTable;

    public RangeTable sampleSizeTable;

    public IndexedTable chunkOffsetTable;

    public String name;

    public final int getTrackId()
    {
        return trackId;
    }
}
