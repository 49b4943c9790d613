package util.gui.resources;

import java.util.ListResourceBundle;

/**
 This class provides the Msg strings for the SettingsRap2XmtoImage Bean
 The strings have been given character index keys for easy reference.

 */

public class SettingsRap2XmtoImageRes extends ListResourceBundle
{
    /**
     * This matches SettingsXmtoImageRes without the bitmap option, so the same text sits one
     * letter earlier here. For example, "Browse..." is "e" here and "f" there.
     */
    public static final Object[][] settingsRap2XmtoImageStrings =
    {
 		 {"a", "RAP to MPEG-4 XMT-O conversion"},
 		 {"b", "Media generation"},
 		 {"c", "Generate media files in current execution directory"},
 		 {"d", "Use no directory prefix for media location in XMT-O file"},
 		 {"e", "Browse..."},
 		 {"f", "Directory"},
 		 {"g", "Prefix"},
 		 {"h", "Find Directory to place media"},
 		 {"i", "OK"},
    };

    /** Returns the table of string resources. */
	public final Object[][] getContents() {
        return settingsRap2XmtoImageStrings;
    }
}
