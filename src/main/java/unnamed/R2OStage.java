package unnamed;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The RAP to XMT-O step. No converter for it exists (ConversionManager has no probe for it), so
 * it reports that the conversion is not supported.
 */
public class R2OStage extends Stage
{
    private RapOptions arguments = null;

    public final void setArguments(RapOptions arguments)
    {
        this.arguments = arguments;
    }

    public final boolean execute()
    {
        fireEvent(new LogEvent(this, 3, 0, ResourceBundle.getBundle(
                "norlevan.resources.convert.ConversionManagerRes",
                Locale.getDefault()).getString("l")));
        return false;
    }
}
