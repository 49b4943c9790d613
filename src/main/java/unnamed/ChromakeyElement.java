package unnamed;

import java.util.Hashtable;

/**
 * The chromakey element: the key that makes a color of its parent's texture transparent. keyColor
 * is kept as an XMT-A color, the others as given.
 */
public class ChromakeyElement extends AppearanceBase {

    private static final String[] names = {"keyColor", "isKeyed", "isRGB", "lowThreshold",
	"highThreshold", "transparency"};

    private Hashtable values = new Hashtable();

    public boolean setAttribute(String name, String value) {
	if (super.setAttribute(name, value))
	    return true;
	for (int i = 0; i < names.length; i++) {
	    if (names[i].equals(name)) {
		if (i == 0 && ValueParser.parseColor(value) != null)
		    value = ValueFormatter.formatColor(ValueParser.parseColor(value));
		values.put(name, value);
		return true;
	    }
	}
	return false;
    }

    public final String getKeyColor() {
	return (String)values.get("keyColor");
    }

    public final String getIsKeyed() {
	return (String)values.get("isKeyed");
    }

    public final String getIsRgb() {
	return (String)values.get("isRGB");
    }

    public final String getLowThreshold() {
	return (String)values.get("lowThreshold");
    }

    public final String getHighThreshold() {
	return (String)values.get("highThreshold");
    }

    public final String getTransparency() {
	return (String)values.get("transparency");
    }
}
