package unnamed;

import java.io.IOException;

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
        resetCancelled();
        Mp4HintWriter writer = null;
        try
        {
            writer = new Mp4HintWriter();
            writer.open(getInput().getFilePath());
            // The result file must differ from the input; the writer refuses the same name.
            writer.addHintTrack(getOutput().getFilePath(), arguments.getMode(),
                    arguments.getMaxRtpPacketSize());
            return true;
        }
        catch (Exception e)
        {
            fireEvent(new LogEvent(this, 4, 0, e.getMessage()));
            return false;
        }
        finally
        {
            if (writer != null)
            {
                try
                {
                    writer.close();
                }
                catch (IOException e)
                {
                    fireEvent(new LogEvent(this, 2, 0, e.getMessage()));
                }
            }
        }
    }
}
