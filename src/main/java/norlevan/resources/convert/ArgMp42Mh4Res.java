/*
 * Provides the help text for the hinting options as ListResourceBundle key/value rows. Keys a and
 * b label the two options, g to m are the usage lines, n and o are synopsis lines, and c to f hold
 * the four format words standard, av, isma and 3gpp.
 */
package norlevan.resources.convert;

import java.util.ListResourceBundle;

/**
 * Creates an array of arguments and their descriptions for generating a hinted
 * file.
 * 
 * 
 */
public class ArgMp42Mh4Res extends ListResourceBundle {
    /**
     * Rows g to l form two independent columns. The left column holds one of -standard|, -av|,
     * -isma| or -3gpp per row, and the right column carries its own sentences, so j places -3gpp
     * beside the av explanation. Key h holds {0} inside escaped double quotes as the default
     * format's slot, and m takes the packet size in bytes as {0}.
     */
    public static final Object[][] HINT_ARGS_TABLE = {

            // Key, Value

            // Argument Descriptions
            {
                "a",
                "-standard|-av|-isma|-3gpp"
                    + "  hint format "
            },
            {
                "b",
                "-b <pktSize>"
                    + "   RTP packet size         "
            },

            // Usage descriptions
            {
                "g",
                " -standard|"
                    + "     - optional flag for determining the hinting format. The default"
            },
            {
                "h",
                "     -av|"
                    + "         is \"{0}\". The various options are:"
            },
            {
                "i",
                "     -isma|"
                    + "         standard - hint the entire file.                           "
            },
            {
                "j",
                "     -3gpp         "
                    + " av       - only hint the audio and video tracks.           "
            },
            {
                "k",
                "                   "
                    + " isma     - hint the audio and video tracks in ISMA format. "
            },
            {
                "l",
                "                   "
                    + " 3gpp     - hint the audio and video tracks in 3GPP format. "
            },
            {
                "m",
                " -b <pktSize>  "
                    + " - Maximum RTP packet size.  The default is {0} bytes."
            },

            // General Usage
            {
                "n",
                "                        "
                    + " [-standard|-av|-isma|-3gpp]                           "
            },
            {
                "o",
                "                        "
                    + " [-b <pktSize>]                                        "
            },

            // Values
            {
                "c",
                "standard"
            },
            {
                "d",
                "av"
            },
            {
                "e",
                "isma"
            },
            {
                "f",
                "3gpp"
            },
    };

    /**
     * Return the array
     */
    @Override
    public final Object[][] getContents() {
        // Hands the table to ListResourceBundle, which builds its key map from it on first lookup.
        // Because every key here is distinct, each key maps to exactly one row.
        return HINT_ARGS_TABLE;
    }
}
