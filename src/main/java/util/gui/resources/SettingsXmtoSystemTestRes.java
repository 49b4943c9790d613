package util.gui.resources;

import java.util.ListResourceBundle;

/**
 This class provides the Msg strings for the XMT-O SettingsXmtoSystemTestDialog Bean
 The strings have been given character index keys for easy reference.

 */

public class SettingsXmtoSystemTestRes extends ListResourceBundle
{
    /**
     * "q", "r" and "s" each take two numbers as {0} and {1}. For example, "PDA {0}x{1}" with 240
     * and 320 gives "PDA 240x320". "o" and "p" name the two dimensions.
     */
    public static final Object[][] settingsXmtoSystemTestStrings =
    {
 		 {"a", "XMT-O System Test values"},
 		 {"c", "Audio descriptions should be displayed"},
 		 {"d", "Closed captions should be displayed"},
 		 {"k", "Overdub one voice track for another instead of using subtitles"},
 		 {"f", "CPU"},
 		 {"j", "Operating System"},
 		 {"g", "Lanugage"},
 		 {"h", "lanugage code"},
 		 {"i", "country code"},
 		 {"l", "Required"},
 		 {"e", "Component"},
 		 {"m", "Screen depth"},
 		 {"n", "Screen size"},
 		 {"o", "width"},
 		 {"p", "height"},
 		 {"b", "Custom:"},

 		 {"q", "Workstation {0}x{1}"},
 		 {"r", "Video {0}x{1}"},
 		 {"s", "PDA {0}x{1}"},
    };

    /** Returns the table of string resources. */
	public final Object[][] getContents() {
        return settingsXmtoSystemTestStrings;
    }
}
