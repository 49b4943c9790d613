package unnamed;

/**
 * The XMT-A to MP4 step: encodes the XMT-A document into the MP4 output file.
 */
public class A2MStage extends Stage
{
    private A2MArguments arguments = null;

    public final void setArguments(A2MArguments arguments)
    {
        this.arguments = arguments;
    }

    public final boolean execute()
    {
        throw new UnsupportedOperationException("A2M waits for the XMT-A to MP4 engine (Xmta2Mpeg4Converter)");
    }
}
