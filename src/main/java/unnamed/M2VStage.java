package unnamed;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The MV4 step. No converter for it exists (ConversionManager has no probe for it), so
 * it reports that the conversion is not supported.
 */
public class M2VStage extends Stage
{
    private Mv4ArgParser arguments = null;

    public final void setArguments(Mv4ArgParser arguments)
    {
        this.arguments = arguments;
    }

    public final boolean execute()
    {
        fireEvent(new LogEvent(this, 3, 0, ResourceBundle.getBundle(
                "norlevan.resources.convert.ConversionManagerRes",
                Locale.getDefault()).getString("q")));
        return false;
    }
}
