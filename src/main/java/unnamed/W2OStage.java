package unnamed;

/**
 * The WMF to XMT-O step: IxlaNorConverter converts the input WMF file into the XMT-O output
 * document, which ConversionManager has generated empty and saves afterwards.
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
        resetCancelled();
        IxlaNorConverter converter = new IxlaNorConverter();
        converter.setOptions(arguments);
        try
        {
            converter.convert(getInput().getFilePath(), ((XmtFile)getOutput()).getDocument());
        }
        catch (Exception e)
        {
            fireEvent(new LogEvent(this, 4, 0, e.getMessage()));
            return false;
        }
        return true;
    }
}
