package unnamed;

/**
 * One access unit read by a TrackReader: its bytes, its start and stop times, whether it is a
 * random access point, and its sample flags. Times come in ticks of the track's timescale, with
 * -1 for absent ticks, and in milliseconds.
 */
public class AdifFrame
{
    public byte data[];
    public int size;
    public long startTicks = -1;
    public long stopTicks = -1;
    public double startMillis;
    public double stopMillis;
    public boolean flags;
    public int attributes;

    /**
     * An access unit with its times in milliseconds only.
     */
    public AdifFrame(byte data[], int size, long startMillis, long stopMillis, boolean sync)
    {
        this.data = data;
        this.size = size;
        this.startMillis = startMillis;
        this.stopMillis = stopMillis;
        this.flags = sync;
    }

    /**
     * An access unit with its times in ticks of the given timescale.
     */
    public AdifFrame(byte data[], int size, long startTicks, long stopTicks, int timescale, boolean sync,
            int attributes)
    {
        this(data, size, startTicks * 1000 / timescale, stopTicks * 1000 / timescale, sync);
        this.startTicks = startTicks;
        this.stopTicks = stopTicks;
        this.attributes = attributes;
    }
}
