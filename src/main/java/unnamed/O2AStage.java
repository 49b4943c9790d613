package unnamed;

/**
 * The XMT-O to XMT-A step. AlroFenConverter converts the validated XMT-O input document into the
 * XMT-A output document (an empty XMT-A template); the result is saved to the XMT-A file of the
 * O2A arguments, which is where the A2M step reads it.
 */
public class O2AStage extends Stage
{
    private O2AArguments arguments = null;
    /** The engine of the running conversion, for cancel(). */
    private AlroFenConverter engine = null;

    public final void setArguments(O2AArguments arguments)
    {
        this.arguments = arguments;
    }

    public final boolean execute()
    {
        resetCancelled();
        AlroFenConverter converter = new AlroFenConverter();
        converter.onMessage(this);
        converter.setLogLevel(getLogLevel());
        converter.setInputPath(arguments.getXmtoFile());
        converter.setOutputPath(arguments.getXmtaFile());
        engine = converter;
        try
        {
            // A cancel that came before the engine was set is passed on here.
            if (isCancelled())
            {
                return false;
            }
            converter.convert(((XmtFile)getInput()).getDocument(),
                    ((XmtFile)getOutput()).getDocument());
        }
        catch (Exception e)
        {
            fireEvent(new LogEvent(this, 4, 0, e.getMessage()));
            return false;
        }
        finally
        {
            engine = null;
        }
        // A cancelled engine returns early with a partial document, which is not saved.
        if (isCancelled())
        {
            return false;
        }
        XmtFile xmta = (XmtFile)getOutput();
        xmta.setFilePath(arguments.getXmtaFile());
        return xmta.saveDocument();
    }

    public final void cancel()
    {
        super.cancel();
        AlroFenConverter converter = engine;
        if (converter != null)
        {
            converter.cancel();
        }
    }
}
