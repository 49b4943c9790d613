package unnamed;

/**
 * The string element: lines of text shown for its timed intervals. textLines gives the lines,
 * each in quotes, or one line unquoted.
 */
public class StringElement extends AnimationElement {

    private String textLines = null;

    public boolean setAttribute(String name, String value) {
	if (super.setAttribute(name, value))
	    return true;
	if (name.equals("textLines")) {
	    textLines = value;
	    return true;
	}
	return false;
    }

    /**
     * The lines as an XMT-A string list.
     */
    public final String getTextLines() {
	if (textLines == null)
	    return null;
	String lines = textLines.trim();
	if (lines.startsWith("\"") || lines.startsWith("'"))
	    return lines.replace('\'', '"');
	return ValueFormatter.quoteStrings(new String[] {lines});
    }
}
