package norlevan.resources.convert;

import java.util.ListResourceBundle;

/**
 * Contains messages related to the conversions of a file of type WMF to an XMT
 * file. These strings can be localized for other languages. The corresponding
 * strings in various locales will have later keys. Use of the keys of a, b, c,
 * etc. is arbitrary.
 * 
 * 
 */
public class IxlaNorRes extends ListResourceBundle {

    // Key, Value
    public static final Object[][] WMF_TO_XMTO_MESSAGES = {

        {
            "a",
            "WMF to XMT-O conversion is not supported."
        },
        {
            "b",
            "No WMF input file specified."
        },
        {
            "c",
            "Error converting from WMF to XMT-O exception={0}"
        },
        {
            "d",
            "Error converting from WMF \"{0}\" exception={1}"
        },

    };

    /**
     * Return the array
     */
    @Override
    public final Object[][] getContents() {
        // As with the RAP messages, c takes just the exception as {0}. Key d expects the WMF file
        // name first and the exception second.
        return WMF_TO_XMTO_MESSAGES;
    }
}
