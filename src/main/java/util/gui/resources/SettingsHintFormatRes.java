package util.gui.resources;

import java.util.ListResourceBundle;

/**
 This class provides the Msg strings for the SettingsHintFormatDialog Bean
 The strings have been given character index keys for easy reference.

 */

public class SettingsHintFormatRes extends ListResourceBundle
{
    /**
     * Keys "c" to "f" are the four hinting choices, one per entry. Lookup is by key name, so
     * reordering entries has no effect.
     */
    public static final Object[][] settingsHintFormatStrings =
    {
        {"a", "Hinted MPEG-4 binary file"},
        {"b", "Type of hinting"},
        {"c", "Hint the entire file"},
        {"d", "Hint only the audio and video tracks"},
        {"e", "Hint the audio and video tracks in ISMA format"},
        {"f", "Hint the audio and video tracks in 3GPP format"}
    };

    /** Returns the table of string resources. */
	public final Object[][] getContents() {
        return settingsHintFormatStrings;
    }
}
