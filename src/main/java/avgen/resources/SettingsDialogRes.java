package avgen.resources;

import java.util.ListResourceBundle;

/**
 * Texts of the AVgen settings dialog (SettingsDialog). The tab titles "b" to "f" identify the
 * tabs, so each must stay distinct.
 */
public class SettingsDialogRes extends ListResourceBundle
{
    public static final Object[][] settingsDialogStrings =
    {
        {"a", "AVgen settings"},
        {"b", "Packet size"},
        {"c", "Hint format"},
        {"d", "Buffer"},
        {"e", "Connection speed"},
        {"f", "Help"},
        {"g", "OK"},
        {"h", "Apply"},
    };

    /** Returns the table of string resources. */
    public final Object[][] getContents() {
        return settingsDialogStrings;
    }
}
