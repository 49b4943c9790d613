package avgen.resources;

import java.io.File;
import java.util.ListResourceBundle;

/**
 * Texts and default values of the AVgen options profile (OptionsModel): "a" the comment of
 * AVgen.ini, "c" the main help file, "d" the help directory under the working directory, "e" the
 * web page.
 */
public class OptionsModelRes extends ListResourceBundle
{
    public static final Object[][] defaultSettings =
    {
        {"a", "AVgen options profile"},
        {"c", "index.htm"},
        {"d", "help" + File.separator + "AVgen"},
        {"e", "http://www.acme.example"},
    };

    /** Returns the contents of the resource bundle. */
    public final Object[][] getContents() {
        return defaultSettings;
    }
}
