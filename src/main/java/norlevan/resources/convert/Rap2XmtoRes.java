package norlevan.resources.convert;

import java.util.ListResourceBundle;

/**
 * Contains messages related to the conversions of a file of type RAP to an XMT
 * file. These strings can be localized for other languages. The corresponding
 * strings in various locales will have later keys. Use of the keys of a, b, c,
 * etc. is arbitrary.
 * 
 * 
 */
public class Rap2XmtoRes extends ListResourceBundle {

    // Key, Value
    public static final Object[][] RAP_TO_XMTO_MESSAGES = {

        {
            "a",
            "RAP to XMT-O conversion is not supported."
        },
        {
            "b",
            "No RAP input file specified."
        },
        {
            "c",
            "Error converting from RAP to XMT-O exception={0}"
        },
        {
            "d",
            "Error converting from RAP \"{0}\" exception={1}"
        },

    };

    /**
     * Return the array
     */
    @Override
    public final Object[][] getContents() {
        // Key c takes only the exception text as {0}. Key d takes the RAP file name as {0} and the
        // exception as {1}, so arguments must be passed in that order.
        return RAP_TO_XMTO_MESSAGES;
    }
}
