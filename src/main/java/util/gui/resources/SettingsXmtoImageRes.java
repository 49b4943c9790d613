package util.gui.resources;

import java.util.ListResourceBundle;

/**
 This class provides the Msg strings for the SettingsXmtoImage Bean
 The strings have been given character index keys for easy reference.

 */

public class SettingsXmtoImageRes extends ListResourceBundle
{
    /**
     * "c" is the option that SettingsRap2XmtoImageRes lacks, so every later key here is one letter
     * past its counterpart there. For example, "Browse..." is "f" here and "e" there.
     */
    public static final Object[][] settingsXmtoImageStrings =
    {
        {"a", "WMF to MPEG-4 XMT-O conversion"},
        {"b", "Image generation"},
        {"c", "Generate Bitmap (.bmp) file in addition to JPEG files"},
        {"d", "Generate Image files in current execution directory"},
        {"e", "Use no directory prefix for image location in XMT-O file"},
        {"f", "Browse..."},
        {"g", "Directory"},
        {"h", "Prefix"},
        {"i", "Find Directory to place Images"},
        {"j", "OK"},
    };

    /** Returns the table of string resources. */
	public final Object[][] getContents() {
        return settingsXmtoImageStrings;
    }
}
