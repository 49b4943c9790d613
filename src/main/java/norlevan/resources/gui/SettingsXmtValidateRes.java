package norlevan.resources.gui;

import java.util.ListResourceBundle;

/**
 * Creates an array of strings associated with strings used to generate the
 * settings panel to specify whether to validate MPEG-4 XMT files. These strings
 * can be localized for other languages. The corresponding strings in various
 * locales will have later keys. Use of the keys of a, b, c, etc. is arbitrary.
 * 
 * 
 */
public class SettingsXmtValidateRes extends ListResourceBundle {

    // Key, Value
    public static final Object[][] XMT_VALIDATE_SETTINGS_STRINGS = {
        {
            "a",
            "Validate XMT on open and save"
        },
        {
            "b",
            "Validate MPEG-4 XMT-O high level Textual format file"
        },
        {
            "c",
            "Validate MPEG-4 XMT-A low level Textual format file"
        },

    };

    /**
     * Return the array
     */
    @Override
    public final Object[][] getContents() {
        // Key a is the group heading, and b and c are the two options, XMT-O before XMT-A. All
        // values are Strings.
        return XMT_VALIDATE_SETTINGS_STRINGS;
    }
}
