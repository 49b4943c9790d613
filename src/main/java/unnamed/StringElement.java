package unnamed;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
	if (lines.startsWith("\""))
	    return lines;
	if (lines.startsWith("'")) {
	    Vector strings = new Vector();
	    Matcher quoted = Pattern.compile("'((?:[^'\\\\]|\\\\.)*)'").matcher(lines);
	    while (quoted.find())
		strings.addElement(quoted.group(1).replaceAll("\\\\(['\\\\])", "$1"));
	    return ValueFormatter.quoteStrings((String[]) strings.toArray(new String[0]));
	}
	return ValueFormatter.quoteStrings(new String[] {lines});
    }
}
