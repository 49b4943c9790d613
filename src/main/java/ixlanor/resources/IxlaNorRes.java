/*
 * Supplies a ListResourceBundle of conversion error messages keyed by single letters, each a
 * pattern whose {0} and {1} placeholders the caller fills in.
 */
package ixlanor.resources;

import java.util.ListResourceBundle;

public class IxlaNorRes extends ListResourceBundle
{
    /**
     * Row order does not matter, because lookups go by the first element of each pair; key "f" is
     * listed before "e".
     */
    public static final Object[][] ixlaNorStrings =
    {
		{"a", "No input {0} document for conversion."},
		{"b", "No input WMF file for conversion."},
		{"c", "No input {0} WMF file for conversion."},
		{"d", "Invalid document for conversion. " +
		   "A {0} was passed instead of a {1} document."},
		{"f", "Invalid element for conversion. " +
		   "A {0} was passed instead of a {1} element."},
		{"e", "Invalid document structure found with <{0}>."},
    };

    /** Returns the table of string resources. */
	public final Object[][] getContents() {
        return ixlaNorStrings;
    }
}
