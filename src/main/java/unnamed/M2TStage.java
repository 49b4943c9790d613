package unnamed;

/**
 * The M4Mux step: multiplexes the input MP4 file into the M4Mux output file.
 */
public class M2TStage extends Stage
{
    private M4MuxArgParser arguments = null;

    public final void setArguments(M4MuxArgParser arguments)
    {
        this.arguments = arguments;
    }

    public final boolean execute()
    {
        throw new UnsupportedOperationException("M2T waits for the M4Mux engine");
    }
}
