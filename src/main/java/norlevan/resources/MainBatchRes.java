package norlevan.resources;

import java.util.ListResourceBundle;

/**
 * Message table for the NorleVan command-line tool. It holds warnings and errors, the usage text,
 * and warnings about invalid system attribute values read from an input file.
 */
public class MainBatchRes extends ListResourceBundle {

  public static final Object[][] mainBatchStrings = {
      { "a", "WARNING - invalid argument {0} is ignored." },// invalid argument
                                                            // found in the
                                                            // command line.
      { "b", "ERROR - invalid input file {0}." },// can't open the input file
      { "k", "ERROR - Xerces Parser can not be found.  Consult the readme.txt and go to the" },
      { "l", "Apache Web site (http://www.apache.org/) to get the Xerces2 Java Parser." },
      { "m", "" },
      { "n", "" },
      { "d", "Your license evaluation period has expired. Please contact us if you have" },// translator
                                                                                           // note:
                                                                                           // The
                                                                                           // string
                                                                                           // "further
                                                                                           // interest"
                                                                                           // is
                                                                                           // in
                                                                                           // prose.
      { "e", "further interest in this technology (a contact point can be found on our web" },// translator
                                                                                              // note:
                                                                                              // The
                                                                                              // string
                                                                                              // "further
                                                                                              // interest"
                                                                                              // is
                                                                                              // in
                                                                                              // prose.
      { "f", "site)." },// translator note: The string "further interest" is in
                        // prose.
      { "g", "" },
      { "h", "" },
      { "i", "" },
      { "j", "WARNING - Failure to open log file  {0}." },
      { "o", "Evaluation period expired" },
      { "c", "NorleVan - Failure to set tracing for {0}." },
      { "p", "This program converts between various MPEG-4 formats." },// show
                                                                       // the
                                                                       // main
                                                                       // batch
                                                                       // usage
      { "q", "  Usage: NorleVan <input> [options]" }, // show the main batch
                                                      // usage
      { "r", "Options:" },// show the main batch usage
      { "s", "  Usage: NorleVan <input>" }, // show the main batch usage
      { "t", " <input>        - input file name.  Valid input files are:" }, // show
                                                                              // the
                                                                              // main
                                                                              // batch
                                                                              // usage
      { "u", "" },// show the main batch usage
      { "v", "                  WMF file. If no other parameter is provided then the" },// show
                                                                                        // the
                                                                                        // main
                                                                                        // batch
                                                                                        // usage
      { "w", "                  extension will be changed from .wmf to .mp4." }, // show
                                                                                 // the
                                                                                 // main
                                                                                 // batch
                                                                                 // usage
      { "x", "" },// show the main batch usage
      { "y", "" },// show the main batch usage
      { "z", "                  WMF file. If no other parameter is provided then the" },// show
                                                                                        // the
                                                                                        // main
                                                                                        // batch
                                                                                        // usage
      { "0", "                  extension will be changed from .wmf to .xml." }, // show
                                                                                  // the
                                                                                  // main
                                                                                  // batch
                                                                                  // usage
      { "1", "" },// show the main batch usage
      { "2", "" },// show the main batch usage
      { "3", "                  RAP file. If no other parameter is provided then the" },// show
                                                                                        // the
                                                                                        // main
                                                                                        // batch
                                                                                        // usage
      { "4", "                  extension will be changed from .rap to .mp4." }, // show
                                                                                 // the
                                                                                 // main
                                                                                 // batch
                                                                                 // usage
      { "5", "" },// show the main batch usage
      { "6", "" },// show the main batch usage
      { "7", "                  RAP file. If no other parameter is provided then the" },// show
                                                                                        // the
                                                                                        // main
                                                                                        // batch
                                                                                        // usage
      { "8", "                  extension will be changed from .rap to .xml." }, // show
                                                                                  // the
                                                                                  // main
                                                                                  // batch
                                                                                  // usage
      { "9", "" },// show the main batch usage
      { "A", "" },// show the main batch usage
      { "B", "                  XMT-O file. If no other parameter is provided then the" },// show
                                                                                           // the
                                                                                           // main
                                                                                           // batch
                                                                                           // usage
      { "C", "                  extension will be changed from .xml to .mp4." }, // show
                                                                                 // the
                                                                                 // main
                                                                                 // batch
                                                                                 // usage
      { "D", "" },// show the main batch usage
      { "E", "" },// show the main batch usage
      { "F", "                  XMT-O file." },// show the main batch usage
      { "G", "" },// show the main batch usage
      { "H", "                  XMT-O file. Only validation can be performed." },// show
                                                                                  // the
                                                                                  // main
                                                                                  // batch
                                                                                  // usage
      { "I", "" },// show the main batch usage
      { "J", "                  XMT-A file. If no other parameter is provided then the" },// show
                                                                                           // the
                                                                                           // main
                                                                                           // batch
                                                                                           // usage
      { "K", "                  extension will be changed from .xml to .mp4." }, // show
                                                                                 // the
                                                                                 // main
                                                                                 // batch
                                                                                 // usage
      { "L", "" },// show the main batch usage
      { "M", "" },// show the main batch usage
      { "N", "                  XMT-A file. Only validation can be performed." },// show
                                                                                  // the
                                                                                  // main
                                                                                  // batch
                                                                                  // usage
      { "O", "" },// show the main batch usage
      { "P", "                  MPEG-4 binary file. If no other parameter is provided then" },// show
                                                                                              // the
                                                                                              // main
                                                                                              // batch
                                                                                              // usage
      { "Q", "                  the extension will be changed from .mp4 to .xml." }, // show
                                                                                      // the
                                                                                      // main
                                                                                      // batch
                                                                                      // usage
      { "R", "" },// show the main batch usage
      { "S", "" },// show the main batch usage
      { "T", "                  MPEG-4 binary file." },// show the main batch
                                                       // usage
      { "U", "" },// show the main batch usage
      // invalid argument found in the file
      { "V",
          "WARNING - Invalid argument found in the systemAudioDesc attribute. Valid arguments are 'on' or 'off'. systemAudioDesc will be ignored." }, 
      { "W",
              "WARNING - Invalid argument found in the systemBitrate attribute. Valid arguments are integer values greater"
                      + " than 0. systemBitrate will be ignored." }, 
      { "X",
              "WARNING - Invalid argument found in the systemCaptions attribute. Valid arguments are 'on' or 'off'. systemAudioCaptions will be ignored." }, 
      { "Y",
      "WARNING - Invalid argument found in the systemLanguage attribute. The attribute is not a known language or"
              + " language-country code." },
      { "Z",
              "WARNING - Invalid argument found in the systemOverdubOrSubtitle attribute. Valid arguments are 'overdub'"
                      + " or 'subtitle'. systemOverdubOrSubtitle will be ignored." }, 
      { "aa",
              "WARNING - Invalid argument found in the systemScreenDepth attribute. Valid arguments must be integers greater than 0."
                      + " systemScreenDepth will be ignored." }, 
      { "ab",
              "WARNING - Invalid argument found in the systemScreenSize attribute. Valid argumenst must be in the form"
                      + " 'heightXwidth' or 'heightxwidth'. systemScreenSize will be ignored." }
  };

  /** Returns the table of string resources. */
  public final Object[][] getContents() {
    // This returns the shared static table itself, not a copy. ListResourceBundle reads it when
    // the bundle first loads and afterwards looks entries up by key.
    return mainBatchStrings;
  }
}
