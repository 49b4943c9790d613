package util.gui.resources;

import java.util.ListResourceBundle;

/**
 This class provides the Msg strings for the Shape2XMT-O Scale Dialog Bean
 The strings have been given character index keys for easy reference.

 */

public class SettingsXmtoScaleRes extends ListResourceBundle
{
    /**
     * There are two custom groups. "f" with unit "n" sets a width in pixels, and "m" with unit "o"
     * sets a scale in percent. "p" and "q" label these groups although they are listed out of
     * letter order.
     */
    public static final Object[][] settingsXmtoScaleStrings =
    {
		 {"a", "WMF to MPEG-4 XMT-O conversion"},
		 {"b", "Presentation scaling"},
		 {"p", "Presentation window width"},
		 {"c", "100 pixels"},
		 {"d", "200 pixels"},
		 {"e", "400 pixels"},
		 {"f", "Custom:"},
		 {"n", "pixels"},
		 {"g", "Use width from WMF file"},
		 {"q", "Scale scene inside presentation window"},
		 {"h", "125%"},
		 {"i", "100%"},
		 {"j", "75%"},
		 {"k", "50%"},
		 {"l", "25%"},
		 {"m", "Custom:"},
		 {"o", "%"},
    };

    /** Returns the table of string resources. */
	public final Object[][] getContents() {
        return settingsXmtoScaleStrings;
    }
}
