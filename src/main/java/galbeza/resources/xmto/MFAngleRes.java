/*
 * Supplies a resource bundle whose key "a" maps to one fixed invalid-angle message, without
 * placeholders.
 */
package galbeza.resources.xmto;

import java.util.ListResourceBundle;

public class MFAngleRes extends ListResourceBundle {

	public static final Object[][] messages = new Object[][] {
		{"a", "Invalid angle attribute."},
	};
	public final Object[][] getContents() {
		return messages;
	}
}
