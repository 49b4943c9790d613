package norlevan.resources.gui;

import java.util.ListResourceBundle;

/**
 * Creates an array of strings associated with strings used to generate the
 * system error level panel. These strings can be localized for other languages.
 * The corresponding strings in various locales will have later keys. Use of the
 * keys of a, b, c, etc. is arbitrary.
 * 
 * 
 */
public class SettingsErrorLevelRes extends ListResourceBundle {

    // Key, Value
    public static final Object[][] ERROR_LEVEL_STRINGS = {
        {
            "a",
            "Level for displaying messages"
        },

        {
            "b",
            "All messages will appear"
        },
        {
            "c",
            "Trace, Warning, error and fatal error messages will appear"
        },
        {
            "d",
            "Warning, error and fatal error messages will appear"
        },
        {
            "e",
            "Error and fatal error messages will appear"
        },
        {
            "f",
            "Only fatal error messages will appear"
        },

    };

    /**
     * Return the array
     */
    @Override
    public final Object[][] getContents() {
        // Key a is the panel heading. Keys b to f describe levels in order, from showing all
        // messages down to only fatal errors.
        return ERROR_LEVEL_STRINGS;
    }
}
