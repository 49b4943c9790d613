package unnamed;

import java.io.IOException;

/**
 * Adds the samples of one track to a MediaWriter. Sample times are in seconds; a sample lasts
 * until the next one starts, the last one until the track's duration.
 */
public class TrackWriter
{
    private MediaWriter writer;
    private int trackId;
    private int timeScale;
    private MediaSample pending;
    private int count;
    private double duration;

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
            write(sample.startTime);
        }
        pending = sample;
    }

    private final void write(double nextStart) throws IOException
    {
        long start = Math.round(pending.startTime * timeScale);
        long end = Math.round(nextStart * timeScale);
        writer.writeSample(trackId, pending.data, pending.length, (int) Math.max(0, end - start), pending.keyFrame,
                count++);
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
            write(Math.max(duration, pending.startTime));
            pending = null;
        }
        return trackId;
    }
}
