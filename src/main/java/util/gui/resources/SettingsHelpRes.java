package util.gui.resources;

import java.util.ListResourceBundle;

/**
 This class provides the Msg strings for the SettingsHelpDialog Bean
 The strings have been given character index keys for easy reference.

 */

public class SettingsHelpRes extends ListResourceBundle
{
    /**
     * "g" and "k" are bare file extensions without a dot, described by "h" and "l". "e"/"f" and
     * "j"/"n" have the same text under separate keys, so each label can change on its own.
     */
    public static final Object[][] settingsHelpStrings =
    {
              {"a", "Help settings"},

              {"b", "Directory"},
              {"c", "Filename"},
              {"d", "Browser"},
              {"e", "Browse..."},
              {"f", "Browse..."},
              {"g", "htm"},
              {"h", "HTML files"},
              {"i", "Find Help File"},
              {"j", "OK"},
              {"k", "exe"},
              {"l", "Executable files"},
              {"m", "Find Browser"},
              {"n", "OK"},
    };

    /** Returns the table of string resources. */
	public final Object[][] getContents() {
        return settingsHelpStrings;
    }
}
