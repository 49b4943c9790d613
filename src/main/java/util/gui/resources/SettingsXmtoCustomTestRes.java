package util.gui.resources;

import java.util.ListResourceBundle;

/**
 This class provides the Msg strings for the XMT-O SettingsXmtoCustomTestDialog Bean
 The strings have been given character index keys for easy reference.

 */

public class SettingsXmtoCustomTestRes extends ListResourceBundle
{
    /**
     * "q" takes the duplicated entry as {0}. "m", "n" and "o" repeat the same text under separate
     * keys. "a" to "d" sit after "q" but are found by key, so their position has no effect.
     */
    public static final Object[][] settingsXmtoCustomTestStrings =
    {
        {"e", "Set"},
        {"f", "Add"},
        {"g", "Delete"},
        {"h", "Delete All"},
        {"i", "Attribute"},
        {"j", "Value"},
        {"k", "XMT-O to XMT-A Content Control Selection"},
        {"l", "Custom Test Attribute Values"},
        {"m", "Click_to_edit"},
        {"n", "Click_to_edit"},
        {"o", "Click_to_edit"},
        {"p", "Duplicate entry"},
        {"q", "There is a duplicate entry of {0} " + "in the file. " + "Do you want to replace or delete the entry? "},


        {"a", "The customTest value entered is invalid. " +
            "It has cannot be blank"},
        {"b", "The customTest value entered is invalid. " +
            "It cannot begin with the letters XML"},
        {"c", "The customTest value entered is invalid. " +
            "It cannot begin with that character."},
        {"d", "The customTest value entered is invalid. " +
            "It cannot contain the value ''{0}''."},

    };

    /** Returns the table of string resources. */
	public final Object[][] getContents() {
        return settingsXmtoCustomTestStrings;
    }
}
