package unnamed;

/**
 * A reader open on a track of an Mp4File: what it has learnt of the track's SL configuration,
 * duration and flags, applied to the ES descriptors the file reads for that track.
 */
public interface FrameSource
{
    TrackSettings getSettings();

    double getDuration() throws BoxException;

    int getFlags();
}
