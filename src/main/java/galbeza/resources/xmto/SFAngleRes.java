/*
 * Supplies a resource bundle of invalid-angle messages: key "a" embeds the angle text through
 * placeholder {0}, and key "b" omits it.
 */
package galbeza.resources.xmto;

import java.util.ListResourceBundle;

public class SFAngleRes extends ListResourceBundle {

	public static final Object[][] messages = new Object[][] {
		{"a", "Invalid angle attribute \"{0}\"."},
		{"b", "Invalid angle attribute."},
	};
	public final Object[][] getContents() {
		return messages;
	}
}
