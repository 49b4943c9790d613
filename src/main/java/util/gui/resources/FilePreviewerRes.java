package util.gui.resources;

import java.util.ListResourceBundle;

/**
 This class provides the Msg strings for the Open File Previewer Bean
 The strings have been given character index keys for easy reference.

 */

public class FilePreviewerRes extends ListResourceBundle
{
    /**
     * Only key "a" is defined here. Any other key must come from a parent bundle, or the lookup
     * throws MissingResourceException.
     */
    public static final Object[][] filePreviewerStrings =
    {
        {"a", "Auto preview"},
    };

    /** Returns the table of string resources. */
	public final Object[][] getContents() {
        return filePreviewerStrings;
    }
}
