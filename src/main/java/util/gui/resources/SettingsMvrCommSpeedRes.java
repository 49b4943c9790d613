package util.gui.resources;

import java.util.ListResourceBundle;

/**
 This class provides the Msg strings for the Mvr Communication Speed Dialog Bean
 The strings have been given character index keys for easy reference.

 */

public class SettingsMvrCommSpeedRes extends ListResourceBundle
{
    /**
     * Each preset is the nominal link rate less the stated margin. For example, 28.8k less 10% is
     * 25.92k, 384k less 20% is 307.2k, and 10M less 50% is 5M. The figures exist only as text
     * here.
     */
    public static final Object[][] settingsMvrCommSpeedStrings =
    {
        {"a", "MVR, M4Mux and XMT-O systemBitrate"},
        {"b", "Anticipated client connection speed:"},
        {"e", "25.92k (10% less for 28.8k modem)"},
        {"f", "50.4k (10% less for 56k modem)"},
        {"g", "115.2k (10% less for 128k dual-channel ISDN)"},
        {"h", "307.2k (20% less for 384k DSL)"},
        {"i", "614.4k (20% less for 768k DSL)"},
        {"j", "1.35M (10% less for 1.5M Cable modem)"},
        {"k", "5M (50% less for 10M LAN)"},
        {"l", "50M (50% less for 100M LAN)"},
        {"c", "Custom:"},
        {"d", "bits per second"},
    };

    /** Returns the table of string resources. */
	public final Object[][] getContents() {
        return settingsMvrCommSpeedStrings;
    }
}
