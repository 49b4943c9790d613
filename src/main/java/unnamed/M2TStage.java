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

    /**
     * M4MuxConverter writes the output at the bitrate and buffer setting of the arguments.
     */
    public final boolean execute()
    {
        resetCancelled();
        M4MuxConverter engine = new M4MuxConverter();
        engine.setBitrate(arguments.getBitrate());
        CacheSetting buffer = arguments.getBufferConfig();
        engine.setOptions(buffer.getKind(), buffer.getSize(), buffer.getFactor());
        try
        {
            engine.convert(getInput().getFilePath(), getOutput().getFilePath());
        }
        catch (Exception e)
        {
            fireEvent(new LogEvent(this, 4, 0, "Error writing M4Mux file " + getOutput().getFilePath() + ". " + e.getMessage()));
            return false;
        }
        fireEvent(new LogEvent(this, 0, 0, "    Generated M4Mux file - " + getOutput().getFilePath()));
        return true;
    }
}
