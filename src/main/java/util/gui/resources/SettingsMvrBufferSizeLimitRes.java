package util.gui.resources;

import java.util.ListResourceBundle;

/**
 This class provides the Msg strings for the Mvr Buffer Size Limit Dialog Bean
 The strings have been given character index keys for easy reference.

 */

public class SettingsMvrBufferSizeLimitRes extends ListResourceBundle
{
    /**
     * "l" to "s" are the link-speed presets and "h" to "k" the four limit modes. Letters are
     * assigned out of order, so a new key must be added by name, not by position. "c" and "e" are
     * unit labels.
     */
    public static final Object[][] settingsMvrBufferSizeLimitStrings =
    {
        {"a", "MVR and M4Mux"},

        {"b", "Constraints for the download buffering"},
        {"l", "28.8k modem"},
        {"m", "56k modem"},
        {"n", "128k dual-channel ISDN"},
        {"o", "384k DSL"},
        {"p", "768k DSL"},
        {"q", "1.5M Cable modem"},
        {"r", "10M LAN"},
        {"s", "100M LAN"},
        {"d", "Custom:"},
        {"c", "seconds"},
        {"e", "bytes"},

        {"f", "Minimum buffer"},
        {"g", "Maximum buffer"},

        {"h", "Limit by time"},
        {"i", "Limit by size"},
        {"j", "Limit by minimum of time and size"},
        {"k", "Limit by maximum of time and size"},
    };

    /** Returns the table of string resources. */
	public final Object[][] getContents() {
        return settingsMvrBufferSizeLimitStrings;
    }
}
