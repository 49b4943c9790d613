package util.gui.resources;

import java.util.ListResourceBundle;

/**
 This class provides the Msg strings for the XMT-O SettingsXmtoSchemaDialog Bean
 The strings have been given character index keys for easy reference.

 */

public class SettingsXmtoSchemaRes extends ListResourceBundle
{
    /**
     * This bundle holds only the dialog title under "a", mirroring SettingsXmtaSchemaRes.
     */
    public static final Object[][] settingsXmtoSchemaStrings =
    {
        {"a", "XMT-O Schema file settings"},
    };

    /** Returns the table of string resources. */
	public final Object[][] getContents() {
        return settingsXmtoSchemaStrings;
    }
}
