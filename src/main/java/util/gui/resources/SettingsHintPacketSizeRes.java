package util.gui.resources;

import java.util.ListResourceBundle;

/**
 This class provides the Msg strings for the SettingsHintPacketSize Bean
 The strings have been given character index keys for easy reference.

 */

public class SettingsHintPacketSizeRes extends ListResourceBundle
{
    /**
     * Each preset is its MTU less 40 bytes: 576 - 40 = 536, 1492 - 40 = 1452, 1500 - 40 = 1460.
     * Keys run out of order, but lookup is by name.
     */
    public static final Object[][] settingsHintPacketSizeStrings =
    {
        {"a", "Hinted MPEG-4 binary file"},
        {"b", "Maximum RTP packet size"},
        {"e", "536 bytes (576 mtu for modem and ISDN)"},
        {"f", "1452 bytes (1492 mtu for PPPoE over DSL)"},
        {"g", "1460 bytes (1500 mtu for cable modem and LAN)"},
        {"d", "Custom:"},
        {"c", "bytes per packet"}
    };

    /** Returns the table of string resources. */
	public final Object[][] getContents() {
        return settingsHintPacketSizeStrings;
    }
}
