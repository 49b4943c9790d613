package util.gui.resources;

import java.util.ListResourceBundle;

/**
 This class provides the Msg strings for the ViewDialog  Bean
 The strings have been given character index keys for easy reference.

 */

public class ViewDialogRes extends ListResourceBundle
{
    /**
     * This bundle has a single title entry under "a". No other key is defined in this bundle.
     */
    public static final Object[][] viewDialogStrings =
    {
        {"a", "Previewer"},
    };

    /** Returns the table of string resources. */
	public final Object[][] getContents() {
        return viewDialogStrings;
    }
}
