package util.gui.resources;

import java.util.ListResourceBundle;

/**
 This class provides the Msg strings for the XMT-A schema file settings
 The strings have been given character index keys for easy reference.

 */

public class SettingsXmtaSchemaRes extends ListResourceBundle
{
    /**
     * This bundle holds only the dialog title under "a", the same single key that
     * SettingsXmtoSchemaRes uses.
     */
    public static final Object[][] settingsXmtaSchemaStrings =
    {
        {"a", "XMT-A Schema file settings"},
    };

    /** Returns the table of string resources. */
	public final Object[][] getContents() {
        return settingsXmtaSchemaStrings;
    }
}
