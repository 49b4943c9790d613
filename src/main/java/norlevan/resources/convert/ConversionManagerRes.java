package norlevan.resources.convert;

import java.util.ListResourceBundle;

/**
 * Creates an array of strings associated with strings used to generate various
 * conversions. These strings can be localized for other languages. The
 * corresponding strings in various locales will have later keys. Use of the
 * keys of a, b, c, etc. is arbitrary.
 * 
 * 
 */
public class ConversionManagerRes extends ListResourceBundle {

    // Key, Value
    public static final Object[][] CONVERSION_MANAGER_MESSAGES = {
        {
            "a",
            "No input file specified."
        },
        {
            "b",
            "Input file \"{0}\" does not exist."
        },
        {
            "c",
            "Invalid input file \"{0}\"."
        },
        {
            "d",
            "Invalid input file \"{0}\". Conversion from WMF file is not supported."
        },
        {
            "e",
            "Invalid input file \"{0}\". Conversion from RAP file is not supported."
        },
        {
            "f",
            "Invalid input file \"{0}\". Conversion from MPEG-4 file is not supported."
        },
        {
            "g",
            "Invalid input file \"{0}\". Conversion from XMT file is not supported."
        },
        {
            "h",
            "Invalid input file \"{0}\". Conversion from {1} file is not supported."
        },
        {
            "i",
            "Generating with - {0}"
        },
        {
            "k",
            "Conversion from WMF to XMT-O is not supported."
        },
        {
            "l",
            "Conversion from RAP to XMT-O is not supported."
        },
        {
            "m",
            "Conversion from XMT-O to XMT-A is not supported."
        },
        {
            "n",
            "Conversion from XMT-A to MPEG-4 is not supported."
        },
        {
            "o",
            "Conversion from MPEG-4 to XMT-A is not supported."
        },
        {
            "q",
            "Generating a MV4 file is not supported."
        },
        {
            "p",
            "Hinting a MPEG-4 is not supported."
        },
        {
            "r",
            "Generating a MPEG-4 Multiplex file is not supported."
        },
        {
            "j",
            "Warning input file {0} is an XMT-A document thus ignoring request to create an XMT-A file."
        },
        {
            "t",
            "Conversion was successful."
        },
        {
            "u",
            "Conversion failed."
        },
        {
            "v",
            "Conversion failed error {0}."
        },
        {
            "w",
            "Error unable to delete temporary file {0}."
        },
        {
            "s",
            "Conversion cancelled."
        },

    };

    /**
     * Return the array
     */
    @Override
    public final Object[][] getContents() {
        // Key h takes the file name as {0} and the source type as {1}. Keys d to g instead spell
        // the type out and take only the file name. Rows appear out of key order, such as q before p
        // and j near the end, and this has no effect on lookup.
        return CONVERSION_MANAGER_MESSAGES;
    }
}
