/*
 * Supplies the command-line help text for converting a WMF file to XMT-O as key/value rows that
 * ListResourceBundle turns into a lookup table. The rows fall into four groups: short option
 * labels in g to k, multi-line usage paragraphs where each key is one screen line, bracketed
 * synopsis lines in l to p, and the bare option words in a to f (meter, pixel, bmp, nobmp). Rows
 * containing {0} are patterns with one argument slot, and the doubled single quotes around {0} are
 * how java.text.MessageFormat prints a single literal quote. A localized subclass found through
 * ResourceBundle.getBundle can replace rows by key, and any key it leaves out is answered from
 * here.
 */
package norlevan.resources.convert;

import java.util.ListResourceBundle;

/**
 * Creates an array of arguments and their descriptions for generating an XMT-O
 * file from a WMF file.
 * 
 * 
 */
public class ArgIxlaNorRes extends ListResourceBundle {
    /**
     * Lookup is by exact, case-sensitive string, so a and A are unrelated rows (a is meter, A is a
     * usage line), and the order of rows in the array has no effect on what a key returns. Each
     * label in g to k is padded to 14 characters before its description; for example, -[no]bmp is
     * 8 characters plus 6 spaces, so every description starts in the same column. In the usage
     * groups, a flag row such as q, t, 4, 9 or F begins with the flag, and the rows after it begin
     * with spaces so their text continues under its description. The -r paragraph runs t to z and
     * then 0 to 3, and the -c paragraph runs 9 and then A to E.
     */
    public static final Object[][] WMF_TO_XMTO_ARGS_TABLE = {

            // Key, Value

            // Argument Descriptions
            {
                "a",
                "meter"
            },
            {
                "b",
                "pixel"
            },
            {
                "b",
                "pixel"
            },
            {
                "g",
                "-pixel|-meter "
                    + " metrics (meter|pixel)   "
            },
            {
                "h",
                "-r <(size|%)> "
                    + " scale (size|%)          "
            },
            {
                "i",
                "-[no]bmp      "
                    + " generate BMP images     "
            },
            {
                "j",
                "-c <imgDir>   "
                    + " image directory location"
            },
            {
                "k",
                "-d <imgDirOff>"
                    + " image directory offset  "
            },

            // Usage descriptions
            {
                "q",
                " -meter|-pixel "
                    + " - optional flag to indicate that the XMT-O generated from the  "
            },
            {
                "r",
                "                  "
                    + "WMF (Windows Metafile Format) file should be in meter metrics or"
            },
            {
                "s",
                "                  "
                    + "pixel metrics. Default is meter ''{0}''."
            },
            {
                "t",
                " (size|%)      "
                    + " - optional scaling factor to be used int he XMT-O file from the"
            },
            {
                "u",
                "                  "
                    + "WMF file.  It can be specified as a raw size or as a         "
            },
            {
                "v",
                "                  "
                    + "percentage of the original.  To indicate a percentage of the "
            },
            {
                "w",
                "                  "
                    + "original suffix the numeric value with a percent sign (%).   "
            },
            {
                "x",
                "                  "
                    + "Default is ''{0}''."
            },
            {
                "y",
                "                  "
                    + "size - the XMT-O layout size is scaled to the width provided "
            },
            {
                "z",
                "                         "
                    + "in the size value. The scene is sized to fit the      "
            },
            {
                "0",
                "                         "
                    + "presentation window.                                  "
            },
            {
                "1",
                "                  "
                    + "%    - the XMT-O layout size is obtained from the WMF file.  "
            },
            {
                "2",
                "                         "
                    + "The scene size is scaled to the percentage of the size"
            },
            {
                "3",
                "                         "
                    + "value found in the WMF file.                          "
            },
            {
                "4",
                " -bmp|-nobmp   "
                    + " - optional flag to indicate whether external bitmap files      "
            },
            {
                "5",
                "                  "
                    + "should be generated in addition to the JPEG files generated  "
            },
            {
                "6",
                "                  "
                    + "from images found in the WMF files. The name and location of "
            },
            {
                "7",
                "                  "
                    + "the BMP files is the same as for the JPEG files with the .bmp"
            },
            {
                "8",
                "                  "
                    + "extension. Default is to not generate the BMP files.         "
            },
            {
                "9",
                " -c <imgDir>   "
                    + " - directory where the images from a WMF file will be created.  "
            },
            {
                "A",
                "                  "
                    + "This is either an absolute path location or relative to the  "
            },
            {
                "B",
                "                  "
                    + "current execution directory. E.g.                            "
            },
            {
                "C",
                "                  "
                    + "'c:\\XMT-O Source Dir\\multimedia\\' or                      "
            },
            {
                "D",
                "                  "
                    + "'..\\XMT-O Source Dir\\multimedia\\'. Default is to place the"
            },
            {
                "E",
                "                  "
                    + "image files in the current execution directory.              "
            },
            {
                "F",
                " -d <imgDirOff>"
                    + " - directory offset from the location of the in the XMT-O file  "
            },
            {
                "G",
                "                  "
                    + "from the WMF conversion. This is the prefix used file        "
            },
            {
                "H",
                "                  "
                    + "location of the source attributeon the image element. E.g.   "
            },
            {
                "I",
                "                  "
                    + "<img src=\"multimedia\\image.jpg\">. Default is to not use a "
            },
            {
                "J",
                "                  "
                    + "prefix.                                                      "
            },

            // General Usage
            {
                "l",
                "                        "
                    + " [-meter|-pixel]                                       "
            },
            {
                "m",
                "                        "
                    + " [-r (size|%)]                                         "
            },
            {
                "n",
                "                        "
                    + " [-[no]bmp]                                            "
            },
            {
                "o",
                "                        "
                    + " [-c <imgDir>]                                         "
            },
            {
                "p",
                "                        "
                    + " [-d <imgDirOff>]                                      "
            },

            // Values
            {
                "c",
                "pixel"
            },
            {
                "d",
                "meter"
            },
            {
                "e",
                "bmp"
            },
            {
                "f",
                "nobmp"
            },
    };

    /**
     * Return the array
     */
    @Override
    public final Object[][] getContents() {
        // Returns the array field itself, not a copy. ListResourceBundle reads it when a key is
        // first requested and loads every row into its own map, and getString then needs a String
        // value, which every row here holds. The \\ escapes in rows C and D are single backslashes
        // at runtime, so C prints 'c:\XMT-O Source Dir\multimedia\'.
        return WMF_TO_XMTO_ARGS_TABLE;
    }
}
