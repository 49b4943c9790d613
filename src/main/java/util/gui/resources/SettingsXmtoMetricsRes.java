package util.gui.resources;

import java.util.ListResourceBundle;

/**
 This class provides the Msg strings for the SettingsXmtoMetrics Bean
 The strings have been given character index keys for easy reference.

 */

public class SettingsXmtoMetricsRes extends ListResourceBundle
{
    /**
     * "c" and "d" are two alternative metric choices. "a" has the same text as in
     * SettingsXmtoImageRes and SettingsXmtoScaleRes, but each bundle keeps its own copy.
     */
    public static final Object[][] settingsXmtoMetricsStrings =
    {
        {"a", "WMF to MPEG-4 XMT-O conversion"},
        {"b", "Coordinate system metrics"},
        {"c", "Use pixel metrics"},
        {"d", "Use meter metrics"},
    };

    /** Returns the table of string resources. */
	public final Object[][] getContents() {
        return settingsXmtoMetricsStrings;
    }
}
