/*
 * Supplies the main window's labels, menu titles, file extensions and type names, error text and a
 * set of single-character values as ListResourceBundle key/value rows. Values are mixed: most are
 * Strings, but keys N to Z, M and the digits 0 to 6 hold Character objects. Those keys must be
 * read with getObject, because ResourceBundle.getString casts to String and throws
 * ClassCastException on them. Several keys share the same text, such as xml under e, f, k and l
 * and mp4 under b, g and h, but they remain separate rows, so a translation must update each key
 * on its own. Rows with {0} to {2} hold argument slots in MessageFormat syntax.
 */
package norlevan.resources.gui;

import java.util.ListResourceBundle;

/**
 * Creates an array of strings associated with the main frame of the User
 * Interface. These strings can be localized for other languages. The
 * corresponding strings in various locales will have later keys. Use of the
 * keys of a, b, c, etc. is arbitrary.
 * 
 * 
 */
public class MainFrameRes extends ListResourceBundle {

    // Key, Value
    public static final Object[][] MAIN_FRAME_STRINGS = {
        {
            "aw",
            "Browse..."
        },
        {
            "ay",
            "Input"
        },
        {
            "aA",
            "Output"
        },
        {
            "ax",
            "Generate"
        },
        {
            "aB",
            "Acme MPEG-4 XMT Batch Converter"
        },
        {
            "at",
            "Start"
        },
        {
            "au",
            "Stop"
        },
        {
            "aD",
            "View..."
        },

        {
            "a",
            "Export"
        },
        {
            "as",
            "Open"
        },

        {
            "c",
            "wmf"
        },
        {
            "d",
            "rap"
        },
        {
            "e",
            "xml"
        },
        {
            "f",
            "xml"
        },
        {
            "b",
            "mp4"
        },
        {
            "o",
            "Windows Metafile Format"
        },
        {
            "p",
            "Lotus Sametime Record And Playback format"
        },
        {
            "q",
            "MPEG-4 XMT-A low level Textual format"
        },
        {
            "r",
            "MPEG-4 XMT-O high level Textual format"
        },
        {
            "n",
            "MPEG-4 binary format"
        },

        {
            "h",
            "mp4"
        },
        {
            "i",
            "mv4"
        },
        {
            "g",
            "mp4"
        },
        {
            "j",
            "m4x"
        },
        {
            "k",
            "xml"
        },
        {
            "l",
            "xml"
        },
        {
            "t",
            "MPEG-4 binary files"
        },
        {
            "s",
            "MPEG-4 hinted file for RTP"
        },
        {
            "u",
            "MPEG-4 MVR file"
        },
        {
            "v",
            "MPEG-4 Multiplex file"
        },
        {
            "w",
            "MPEG-4 XMT-A low level Textual format"
        },
        {
            "x",
            "MPEG-4 XMT-O high level Textual format"
        },

        {
            "A",
            "File"
        },
        {
            "C",
            "Open..."
        },
        {
            "D",
            "Export..."
        },
        {
            "B",
            "Exit"
        },
        {
            "E",
            "Generate"
        },
        {
            "F",
            "Start"
        },
        {
            "G",
            "Stop"
        },
        {
            "H",
            "View"
        },
        {
            "ad",
            "Window"
        },
        {
            "ae",
            "Detail messages..."
        },
        {
            "I",
            "Help"
        },
        {
            "K",
            "Contents"
        },
        {
            "L",
            "Go to the Web page"
        },
        {
            "J",
            "About..."
        },
        {
            "7",
            "Preferences..."
        },
        {
            "8",
            "Converter preferences"
        },

        {
            "ac",
            "XMT-O generation..."
        },
        {
            "ab",
            "XMT-A generation..."
        },
        {
            "9",
            "Hinted MPEG-4 generation..."
        },
        {
            "aa",
            "MVR and M4Mux generation..."
        },

        {
            "z",
            "Edit"
        },

        {
            "N",
            new Character('F')
        },
        {
            "P",
            new Character('O')
        },
        {
            "Q",
            new Character('E')
        },
        {
            "O",
            new Character('x')
        },
        {
            "R",
            new Character('G')
        },
        {
            "S",
            new Character('S')
        },
        {
            "T",
            new Character('V')
        },
        {
            "U",
            new Character('p')
        },

        {
            "5",
            new Character('W')
        },
        {
            "6",
            new Character('D')
        },

        {
            "V",
            new Character('H')
        },

        {
            "X",
            new Character('C')
        },
        {
            "Y",
            new Character('W')
        },
        {
            "W",
            new Character('A')
        },
        {
            "Z",
            new Character('e')
        },
        {
            "0",
            new Character('o')
        },
        {
            "4",
            new Character('O')
        },
        {
            "3",
            new Character('A')
        },
        {
            "1",
            new Character('H')
        },
        {
            "2",
            new Character('M')
        },

        {
            "M",
            new Character('E')
        },

        // Audio video generation strings.
        {
            "an",
            "An output file must be specified."
        },
        {
            "am",
            "An input file must be specified."
        },
        {
            "ak",
            "Invalid video file specified."
        },
        {
            "ao",
            "No video track found."
        },
        {
            "aj",
            "Invalid audio file specified."
        },
        {
            "al",
            "No audio track found."
        },
        {
            "ap",
            "Input is not ISMA compliant media."
        },
        {
            "ar",
            "The output file cannot be the same as the input video file."
        },
        {
            "aq",
            "The output file cannot be the same as the input audio file."
        },

        // Help strings.
        {
            "ah",
            "Help file was not found.  ({0})  Modify the program preferences to locate the file."
        },
        {
            "ai",
            "Help error"
        },
        {
            "af",
            "Browser was not found.  ({0})  Modify the program  preferences to locate the browser."
        },
        {
            "ag",
            "Help error"
        },

        {
            "aE",
            "About Acme MPEG-4 XMT Batch Converter"
        },
        {
            "aF",
            "Acme \u00ae MPEG-4 XMT Batch Converter"
        },

        {
            "aG",
            "Unsupported input file {0}."
        },
        {
            "aH",
            "An input file of type {0} was requested but {1} is of type {2}.\n Do you want to use this file?"
        },
    };

    /**
     * Return the array
     */
    @Override
    public final Object[][] getContents() {
        return MAIN_FRAME_STRINGS;
    }
}
