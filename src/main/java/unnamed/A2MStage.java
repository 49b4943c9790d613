package unnamed;

import java.io.File;

/**
 * The XMT-A to MP4 step: encodes the XMT-A document into the MP4 output file.
 */
public class A2MStage extends Stage
{
    private A2MArguments arguments = null;
    /** The engine of the running conversion, for cancel(). */
    private Xmta2Mpeg4Converter engine = null;

    public final void setArguments(A2MArguments arguments)
    {
        this.arguments = arguments;
    }

    /**
     * Media files are looked up from the folder of the XMT-A file. The step succeeds when the engine
     * has finished both of its steps.
     */
    public final boolean execute()
    {
        resetCancelled();
        Xmta2Mpeg4Converter converter = new Xmta2Mpeg4Converter();
        String input = getInput().getFilePath();
        if (input != null)
        {
            converter.setBasePath(new File(input).getAbsoluteFile().getParent());
        }
        engine = converter;
        try
        {
            // A cancel that came before the engine was set is passed on here.
            if (isCancelled())
            {
                return false;
            }
            converter.convert(((XmtFile)getInput()).getDocument(), getOutput().getFilePath());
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
        return converter.getConvertCount() == 2;
    }

    public final void cancel()
    {
        super.cancel();
        Xmta2Mpeg4Converter converter = engine;
        if (converter != null)
        {
            converter.abort();
        }
    }
}
