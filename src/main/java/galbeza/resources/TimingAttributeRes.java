/*
 * Provides English messages for timing attribute values that are invalid or unsupported, as a list
 * resource bundle keyed by single letters. Only rows "h", "i" and "k" take a {0} argument, such as
 * an object id, an event symbol or a timing value.
 */
package galbeza.resources;

import java.util.ListResourceBundle;

public class TimingAttributeRes extends ListResourceBundle {

	/**
	 * Contents of the resource bundle.
	 */
	public final static Object[][] timingAttributeMessages = {
		{ "a", "Invalid timing attribute."},
		{ "b", "Sync to previous timing not supported."},
		{ "c", "Access key timing not supported."},
		{ "d", "Wall clock timing not supported."},
		{ "e", "Repeat timing not supported."},
		{ "f", "Marker timing not supported."},
		{ "g", "Multiple timing values not supported, using first time value."},
		{ "h", "Object id of \"{0}\" does not exist as a valid id"},
		{ "i", "Event timing symbol of \"{0}\" is not one of the known event types."},
		{ "j", "Invalid syncbase timing."},
		{ "k", "Invalid timing attribute \"{0}\" in multi timing attribute."},
	};


	/**
	 * Returns the contents of the resource bundle.
	 * @return Contents of the resource bundle.
	 */
	public final Object[][] getContents() {
		// Returns the static array itself; the trailing comma after row "k" adds no row.
		return timingAttributeMessages;
	}
}
