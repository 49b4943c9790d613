package unnamed;

/**
 * The hinting step: writes the input MP4 file with RTP hint tracks to the output file.
 */
public class M2HStage extends Stage
{
    private RtpPacketArgs arguments = null;

    public final void setArguments(RtpPacketArgs arguments)
    {
        this.arguments = arguments;
    }

    public final boolean execute()
    {
        throw new UnsupportedOperationException("M2H waits for the hinting engine (Mp4HintWriter)");
    }
}
