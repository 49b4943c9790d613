package unnamed;

/**
 * The WMF to XMT-O step: converts the input WMF file into the XMT-O output document.
 */
public class W2OStage extends Stage
{
    private WmfOptions arguments = null;

    public final void setArguments(WmfOptions arguments)
    {
        this.arguments = arguments;
    }

    public final boolean execute()
    {
        throw new UnsupportedOperationException("W2O waits for the WMF to XMT-O engine");
    }
}
