package norlevan.resources.gui;

import java.util.ListResourceBundle;

/**
 * Creates an array of strings associated with strings used to generate the
 * Settings dialog. These strings can be localized for other languages. The
 * corresponding strings in various locales will have later keys. Use of the
 * keys of a, b, c, etc. is arbitrary.
 * 
 * 
 */
public class SettingsDialogRes extends ListResourceBundle {

    // Key, Value
    public static final Object[][] SETTINGS_DIALOG_STRINGS = {
        {
            "a",
            "Settings"
        },

        {
            "g",
            "Packet size"
        },
        {
            "f",
            "Hint format"
        },
        {
            "h",
            "Buffer"
        },

        {
            "i",
            "Connection"
        },

        {
            "j",
            "Image"
        },
        {
            "s",
            "RAP media"
        },
        {
            "k",
            "Scale"
        },
        {
            "l",
            "Metrics"
        },

        {
            "n",
            "XMT-A schema"
        },
        {
            "m",
            "XMT-O schema"
        },

        {
            "o",
            "Validation"
        },

        {
            "q",
            "Custom test"
        },
        {
            "r",
            "System test"
        },

        {
            "p",
            "Messages"
        },

        {
            "e",
            "Help"
        },
        {
            "b",
            "Done"
        },

        {
            "c",
            "Default"
        },

        {
            "d",
            "Help"
        },

    };

    /**
     * Return the array
     */
    @Override
    public final Object[][] getContents() {
        // The keys run from a to s with no gaps. Keys d and e both read Help but remain separate
        // entries so that each can be localized alone. Every value is a String, so getString
        // serves every key.
        return SETTINGS_DIALOG_STRINGS;
    }
}
