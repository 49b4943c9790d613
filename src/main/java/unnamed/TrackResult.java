package unnamed;

/**
 * A track that a MediaWriter has written.
 */
public class TrackResult
{
    private int trackId;

    public TrackResult(int trackId)
    {
        this.trackId = trackId;
    }

    public final int getTrackId()
    {
        return trackId;
    }
}
