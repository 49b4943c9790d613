package unnamed;

import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A parsed XMT-O timing value. Types: 0 unresolved (also what an unusable text gives), 1 a
 * definite count of milliseconds, 4 a reference to another element's begin, end or event plus an
 * offset, 9 indefinite, 11 a list of values (begin="2s;a.end").
 * For type 4 the offset specifier names what is referred to, as an index into syncNames.
 */
public class TimingValue {

    public static final String[] syncNames = {"activateEvent","begin","end","outOfBoundsEvent",
					      "inBoundsEvent","beginEvent","endEvent"};

    // timecount (2, 2.5s, 100ms, 1.5min, 1h) and clock values (12:05.5, 1:02:03)
    private static final Pattern timecount = Pattern.compile("(\\d+(\\.\\d+)?)(h|min|s|ms)?");
    private static final Pattern clock = Pattern.compile("((\\d+):)?([0-5]\\d):([0-5]\\d(\\.\\d+)?)");

    private int type = 0;
    private long millis = 0L;
    private Vector timeList = null;
    private String referentId = null;
    private int offsetSpecifier = 0;
    private String text = null;
    private String message = null;

    public TimingValue(int type) {
	this.type = type;
    }

    public TimingValue(int type, long millis) {
	this.type = type;
	this.millis = millis;
    }

    public TimingValue(Vector list) {
	type = 11;
	timeList = list;
    }

    /**
     * A reference value. With an id table, a referent it does not hold gives type 0.
     */
    public TimingValue(Hashtable ids, String text, int timingType, long millis,
		      String referentId, int offsetSpecifier) {
	this.text = text;
	setReference(ids, timingType, millis, referentId, offsetSpecifier);
    }

    /**
     * Parses an XMT-O begin or end value: an offset ("2s", "-0.5s", "00:01:30"), "indefinite",
     * "id.begin", "id.end" or "id.eventName" with an optional offset, or several of these joined
     * by ';'. Wall clock, access key, repeat, marker and prev references are not supported and,
     * like any other unusable text, give type 0 and a message. ids, when given, must hold each
     * referred id.
     */
    public TimingValue(Hashtable ids, String text) {
	this.text = text;
	if (text == null) {
	    fail("a", null);
	    return;
	}
	if (text.indexOf(';') >= 0) {
	    Vector list = new Vector();
	    StringTokenizer st = new StringTokenizer(text, ";");
	    while (st.hasMoreTokens()) {
		String token = st.nextToken();
		TimingValue item = new TimingValue(ids, token);
		if (item.getType() == 0) {
		    fail("k", token);
		    return;
		}
		list.add(item);
	    }
	    if (list.size() == 1) {
		TimingValue item = (TimingValue)list.firstElement();
		type = item.type; millis = item.millis;
		referentId = item.referentId; offsetSpecifier = item.offsetSpecifier;
	    } else if (list.size() > 1) {
		type = 11;
		timeList = list;
	    }
	    return;
	}
	String s = text.trim();
	if (s.equals("indefinite")) {
	    type = 9;
	    return;
	}
	long offset = parseOffset(s);
	if (offset != Long.MIN_VALUE) {
	    type = 1;
	    millis = offset;
	    return;
	}
	if (s.startsWith("wallclock(")) {
	    fail("d", null);
	    return;
	}
	if (s.startsWith("accessKey(")) {
	    fail("c", null);
	    return;
	}
	if (s.startsWith("prev.")) {
	    fail("b", null);
	    return;
	}
	int dot = s.indexOf('.');
	if (dot <= 0) {
	    fail("a", null);
	    return;
	}
	String id = s.substring(0, dot);
	String rest = s.substring(dot + 1);
	if (rest.startsWith("repeat(")) {
	    fail("e", null);
	    return;
	}
	if (rest.startsWith("marker(")) {
	    fail("f", null);
	    return;
	}
	int sign = Math.max(rest.indexOf('+'), rest.indexOf('-'));
	String name = (sign < 0 ? rest : rest.substring(0, sign)).trim();
	long off = 0L;
	if (sign >= 0) {
	    off = parseOffset(rest.substring(sign));
	    if (off == Long.MIN_VALUE) {
		fail("j", null);
		return;
	    }
	}
	for (int i = 0; i < syncNames.length; i++) {
	    if (syncNames[i].equals(name)) {
		setReference(ids, 4, off, id.trim(), i);
		return;
	    }
	}
	fail("i", name);
    }

    /**
     * Type 0 with the TimingAttributeRes message of that key.
     */
    private final void fail(String key, String argument) {
	type = 0;
	ResourceBundle messages = ResourceBundle.getBundle("galbeza.resources.TimingAttributeRes");
	message = MessageFormat.format(messages.getString(key), new Object[] {argument});
    }

    private final void setReference(Hashtable ids, int timingType, long ms, String id, int spec) {
	if (ids != null && !ids.containsKey(id)) {
	    fail("h", id);
	    return;
	}
	type = timingType;
	millis = ms;
	referentId = id;
	offsetSpecifier = spec;
    }

    /**
     * An optionally signed clock value in milliseconds, or Long.MIN_VALUE when s is not one.
     */
    private static long parseOffset(String s) {
	s = s.trim();
	long sign = 1;
	if (s.startsWith("+") || s.startsWith("-")) {
	    if (s.startsWith("-"))
		sign = -1;
	    s = s.substring(1).trim();
	}
	Matcher m = timecount.matcher(s);
	if (m.matches()) {
	    double factor = 1000;
	    String metric = m.group(3);
	    if ("h".equals(metric))
		factor = 3600000;
	    else if ("min".equals(metric))
		factor = 60000;
	    else if ("ms".equals(metric))
		factor = 1;
	    return sign * Math.round(Double.parseDouble(m.group(1)) * factor);
	}
	m = clock.matcher(s);
	if (m.matches()) {
	    long hours = m.group(2) == null ? 0 : Long.parseLong(m.group(2));
	    long minutes = Long.parseLong(m.group(3));
	    return sign * (hours * 3600000 + minutes * 60000
			   + Math.round(Double.parseDouble(m.group(4)) * 1000));
	}
	return Long.MIN_VALUE;
    }

    /**
     * Why the text could not be used, null when it could.
     */
    public final String getMessage() {
	return message;
    }

    public final int getType() {
	return type;
    }

    /**
     * The time of a type 1 value, the offset of a type 4 value.
     */
    public final long getMillis() {
	return millis;
    }

    public final Vector getTimeList() {
	return timeList;
    }

    public final String getReferentId() {
	return referentId;
    }

    public final int getOffsetSpecifier() {
	return offsetSpecifier;
    }

    /**
     * The sum of two definite times; indefinite (type 9) when either is indefinite, unresolved
     * (type 0) when either is neither.
     */
    public final TimingValue add(TimingValue other) {
	if (type == 1 && other.type == 1)
	    return new TimingValue(1, millis + other.millis);
	if (type == 9 || other.type == 9)
	    return new TimingValue(9);
	return new TimingValue(0);
    }

    public final boolean isBefore(long ms) {
	return type == 1 && millis < ms;
    }

    public final boolean equalsTime(long ms) {
	return type == 1 && millis == ms;
    }

    /**
     * The text the value was read from, or else XMT-O syntax that reads back to the same value.
     */
    public final String toString() {
	if (text != null)
	    return text;
	switch (type) {
	case 1:
	    return millis + "ms";
	case 4:
	    return referentId + "." + syncNames[offsetSpecifier] + (millis < 0 ? "" : "+") + millis + "ms";
	case 9:
	    return "indefinite";
	case 11:
	    StringBuffer buffer = new StringBuffer();
	    for (int i = 0; i < timeList.size(); i++) {
		if (i > 0)
		    buffer.append(';');
		buffer.append(timeList.elementAt(i));
	    }
	    return buffer.toString();
	default:
	    return "unresolved";
	}
    }
}
