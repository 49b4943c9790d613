package util.gui.resources;

import java.util.ListResourceBundle;

/**
 This class provides the Msg strings for the AboutDialog Bean
 The strings have been given character index keys for easy reference.

 */

public class AboutDialogRes extends ListResourceBundle
{
    /**
     * Keys are single letters found by name, so entry order does not matter. "a" takes two
     * arguments, {0} and {1}; "b" takes one, {0}.
     */
    public static final Object[][] aboutDialogStrings =
    {
        {"a", "Version {0} Build {1}"},
        {"b", "\u00A9 Copyright Northwind Media Corp. 1998, {0}"},
        {"c", "Licensed Material - Property of Northwind Media Corp. - All Rights Reserved."},
        {"d", "\u00AE Northwind Media is a registered trademark of Northwind Media Corp."},
        {"e", "http://www.northwind-media.example"},
        {"f", "OK"},

    };

    /** Returns the table of string resources. */
	public final Object[][] getContents() {
        // This returns the shared static table itself, not a copy. ListResourceBundle reads it
        // when the bundle first loads.
        return aboutDialogStrings;
    }
}
