package norlevan.resources.gui;

import java.util.ListResourceBundle;

/**
 * Creates an array of strings associated with strings used to generate the
 * settings panel to specify the locations of the MPEG-4 XMT schema files. These
 * strings can be localized for other languages. The corresponding strings in
 * various locales will have later keys. Use of the keys of a, b, c, etc. is
 * arbitrary.
 * 
 * 
 */
public class SettingsXmtSchemaRes extends ListResourceBundle {

    // Key, Value
    public static final Object[][] XMT_SCHEMA_SETTINGS_STRINGS = {
        {
            "a",
            "MPEG-4 XMT XML Schema locations"
        },
        {
            "b",
            "Directory"
        },
        {
            "c",
            "Filename"
        },
        {
            "d",
            "Browse..."
        },
        {
            "e",
            "XMT-O schema"
        },
        {
            "f",
            "XMT-A schema"
        },

    };

    /**
     * Return the array
     */
    @Override
    public final Object[][] getContents() {
        // Key a is the panel heading and e and f name the two schemas. Key d repeats a label from
        // MainFrameRes, but as a separate bundle entry it can change independently.
        return XMT_SCHEMA_SETTINGS_STRINGS;
    }
}
