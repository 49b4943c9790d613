package unnamed;

/**
 * The MP4 to XMT-A step: writes the scene of the input MP4 file as the XMT-A output document.
 */
public class M2AStage extends Stage
{
    private FilePathArgs arguments = null;

    public final void setArguments(FilePathArgs arguments)
    {
        this.arguments = arguments;
    }

    public final boolean execute()
    {
        throw new UnsupportedOperationException("M2A waits for the MP4 to XMT-A engine");
    }
}
