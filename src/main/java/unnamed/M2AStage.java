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

    /**
     * Mp42XmtaConverter fills the output's XMT-A document from the input MP4 file; the job saves it.
     */
    public final boolean execute()
    {
        resetCancelled();
        try
        {
            new Mp42XmtaConverter().convert(getInput().getFilePath(), ((XmtFile)getOutput()).getDocument());
        }
        catch (Exception e)
        {
            fireEvent(new LogEvent(this, 4, 0, "Error converting " + getInput().getFilePath() + " to XMT-A. " + e));
            return false;
        }
        return true;
    }
}
