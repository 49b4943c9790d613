package unnamed;

import java.io.IOException;

/**
 * Adds the samples of one track to a MediaWriter. Sample times are in seconds, as the track
 * readers give them: startTime the composition time, endTime the decoding time. A sample lasts
 * until the next one is decoded, the last one until the track's duration.
 */
public class TrackWriter
{
    private MediaWriter writer;
    private int trackId;
    private int timeScale;
    private MediaSample pending;
    private int count;
    private double duration;
    // H.264 samples come in Annex B and are written with 4-byte NAL unit lengths
    boolean annexB;

    public TrackWriter(MediaWriter writer, int trackId, int timeScale)
    {
        this.writer = writer;
        this.trackId = trackId;
        this.timeScale = timeScale;
    }

    public final void addSample(MediaSample sample) throws IOException
    {
        if ( pending != null )
        {
            write(sample.endTime);
        }
        pending = sample;
    }

    private final void write(double nextDecode) throws IOException
    {
        long start = Math.round(pending.endTime * timeScale);
        long end = Math.round(nextDecode * timeScale);
        byte[] data = annexB ? MediaWriter.toLengthPrefixed(pending.data, pending.length) : pending.data;
        writer.writeSample(trackId, data, data != pending.data ? data.length : pending.length,
                (int) Math.max(0, end - start), pending.keyFrame, count++,
                (int) (Math.round(pending.startTime * timeScale) - start));
    }

    /**
     * The track's duration in seconds.
     */
    public final void setDuration(double duration)
    {
        this.duration = duration;
    }

    public final double getDuration()
    {
        return duration;
    }

    /**
     * Writes the last sample; the track id.
     */
    public final int complete() throws IOException
    {
        if ( pending != null )
        {
            write(Math.max(duration, pending.endTime));
            pending = null;
        }
        return trackId;
    }
}
