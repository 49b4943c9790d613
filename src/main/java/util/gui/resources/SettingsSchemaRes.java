package util.gui.resources;

import java.util.ListResourceBundle;

/**
 This class provides the Msg strings for the SettingsSchema Bean
 The strings have been given character index keys for easy reference.

 */

public class SettingsSchemaRes extends ListResourceBundle
{
    /**
     * "f" is a bare extension without a dot. It is paired with the description in "g" and the
     * chooser title in "h".
     */
    public static final Object[][] settingsSchemaStrings =
    {
        {"b", "Namespace"},
        {"c", "Directory"},
        {"d", "Filename"},
        {"e", "Browse..."},
        {"f", "xsd"},
        {"g", "XSD schema files"},
        {"h", "Find XML Schema File"},
        {"i", "OK"},
    };

    /** Returns the table of string resources. */
	public final Object[][] getContents() {
        return settingsSchemaStrings;
    }
}
