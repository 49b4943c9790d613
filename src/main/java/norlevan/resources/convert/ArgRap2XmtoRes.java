/*
 * Holds the help text for the RAP to XMT-O conversion options as key/value rows for
 * ListResourceBundle. Digit keys 0 to 4 and 6 give one-line labels for the six options, lowercase
 * a to s give the multi-line usage paragraphs with one screen line per key, and v to z plus 5 give
 * the bracketed synopsis lines. Unlike the WMF table, there is no group of bare option words. The
 * supported audio, image and stream formats are not named anywhere in this table; row u is only
 * indentation followed by a {0} slot.
 */
package norlevan.resources.convert;

import java.util.ListResourceBundle;

/**
 * Creates an array of arguments and their descriptions for generating an XMT-O
 * file from a RAP file.
 * 
 * 
 */
public class ArgRap2XmtoRes extends ListResourceBundle {
    /**
     * Keys are matched as exact strings and array order does not matter, so option rows can sit
     * out of key order. The mix/separate label uses key 6 although it sits between 2 and 3, and
     * its synopsis line uses 5 between x and y. Rows u and t are generic: u is indentation plus
     * {0}, and t reads The default is {0}., so neither names a format and either can follow
     * heading m, q or s. Rows d and e hold \\ escapes, which become single backslashes at runtime.
     * Flag rows such as a, g and l end their left part with spaces so the rows that follow them
     * line up as continuation lines.
     */
    public static final Object[][] RAP_TO_XMTO_ARGS_TABLE = {

            // Key, Value

            // Argument Descriptions
            {
                "0",
                "-i <medDir>    media directory location"
            },
            {
                "1",
                "-j <medDirOff> media directory offset  "
            },
            {
                "2",
                "-rapAudio <audioFormat>                "
            },
            {
                "6",
                "-[mix|separate]RapAudio                "
            },
            {
                "3",
                "-rapImage <imageFormat>                "
            },
            {
                "4",
                "-rapStream <streamFormat>              "
            },

            // Usage descriptions
            {
                "a",
                " -i <medDir>    "
                    + "- directory where the media content from a RAP file will be    "
            },
            {
                "b",
                "                  "
                    + "created. This is either an absolute path location or relative"
            },
            {
                "c",
                "                  "
                    + "to the current execution directory. E.g.                     "
            },
            {
                "d",
                "                  "
                    + "'c:\\XMT-O Source Dir\\multimedia\\' or                      "
            },
            {
                "e",
                "                  "
                    + "'..\\XMT-O Source Dir\\multimedia\\'. Default is to place the"
            },
            {
                "f",
                "                  "
                    + "media content files in the current execution directory.      "
            },
            {
                "g",
                " -j <medDirOff>"
                    + " - directory offset from the location of the in the XMT-O file  "
            },
            {
                "h",
                "                  "
                    + "from the RAP conversion. This is the prefix used file        "
            },
            {
                "i",
                "                  "
                    + "location of the source attribute on the audio, video or image"
            },
            {
                "j",
                "                   "
                    + "elements. E.g. <img src=\"multimedia\\image.jpg\">. Default "
            },
            {
                "k",
                "                  "
                    + "is to not use a prefix.                                      "
            },
            {
                "l",
                " -rapAudio      "
                    + "- audio type used when converting from RAP format audio.       "
            },
            {
                "m",
                "  <audioFormat>  "
                    + " The supported audio formats are:                             "
            },
            {
                "n",
                " -mixRapAudio | "
                    + "- Whether to mix or separate the RAP audio streams. Default is "
            },
            {
                "o",
                "  separateRapAudio"
                    + " to mix the audio streams.                                   "
            },
            {
                "p",
                " -rapImage      "
                    + "- Image type used when converting from RAP format image.       "
            },
            {
                "q",
                "  <imageFormat>  "
                    + " The supported image formats are:                             "
            },
            {
                "r",
                " -rapStream     "
                    + "- Streaming type used when converting from RAP format.         "
            },
            {
                "s",
                "  <streamFormat> "
                    + " The supported stream formats are:                            "
            },
            {
                "u",
                "                  "
                    + "{0}"
            },
            {
                "t",
                "                  "
                    + "The default is {0}."
            },

            // General Usage
            {
                "v",
                "                        "
                    + " [-i <medDir>]                                         "
            },
            {
                "w",
                "                        "
                    + " [-j <medDirOff>]                                      "
            },
            {
                "x",
                "                        "
                    + " [-rapAudio <audioFormat>]                             "
            },
            {
                "5",
                "                        "
                    + " [-[mix|separate]RapAudio]                             "
            },
            {
                "y",
                "                        "
                    + " [-rapImage <imageFormat>]                             "
            },
            {
                "z",
                "                        "
                    + " [-rapStream <streamFormat>]                           "
            },

    };

    /**
     * Return the array
     */
    @Override
    public final Object[][] getContents() {
        // Returns the array field itself. ListResourceBundle reads it when a key is first
        // requested. A localized subclass found through ResourceBundle.getBundle needs only the
        // keys whose text it changes, because lookups it cannot answer fall through to this base
        // bundle.
        return RAP_TO_XMTO_ARGS_TABLE;
    }
}
