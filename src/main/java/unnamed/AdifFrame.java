package unnamed;

/**
 * One access unit read by a TrackReader: its bytes, its composition and decoding times in units of
 * its timescale, and whether it is a random access point.
 */
public class AdifFrame
{
    public byte data[];
    public int length;
    public long compositionTime;
    public long decodingTime;
    public int timescale;
    public boolean sync;
    public int flags;

    public AdifFrame(byte data[], int length, long compositionTime, long decodingTime, boolean sync)
    {
        this(data, length, compositionTime, decodingTime, 1000, sync, 0);
    }

    public AdifFrame(byte data[], int length, long compositionTime, long decodingTime, int timescale, boolean sync,
            int flags)
    {
        this.data = data;
        this.length = length;
        this.compositionTime = compositionTime;
        this.decodingTime = decodingTime;
        this.timescale = timescale;
        this.sync = sync;
        this.flags = flags;
    }
}
