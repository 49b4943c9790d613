/*
 * Static helpers that turn values into attribute text, most by delegating to AttributeFormatter
 * and the rest by building quoted strings themselves. parseClockValue goes the other way, from a
 * clock string to milliseconds. No method keeps state.
 */
package unnamed;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ValueFormatter
{
	/**
	 * Quotes both strings without escaping, so a and b give "a" "b".
	 */
	public static String quotePair(String s, String s1) {
		return new StringBuffer("\"").append(s).append("\" \"").append(s1).append("\"").toString();
	}

	public static String formatVectors(Vector avector[])	{
		return AttributeFormatter.formatVectors(avector, "");
	}

	/**
	 * Each array element is a Vector of point Vectors; every point is formatted from its Float x
	 * and y and followed by a space, so non-empty output ends with a space.
	 */
	public static String formatPointPairs(Vector avector[])	{
		StringBuffer stringbuffer = new StringBuffer();
		for(int i = 0; i < avector.length; i++) {
			for(Enumeration enumeration = avector[i].elements(); enumeration.hasMoreElements();) {
				Vector vector = (Vector)enumeration.nextElement();
				stringbuffer.append(
					formatPoint(((Float)
						vector.elementAt(0)).floatValue(), ((Float) vector.elementAt(1)).floatValue()));
				stringbuffer.append(" ");
			}

		}

		return stringbuffer.toString();
	}

	public static String formatColor(Color color) {
		return AttributeFormatter.formatColor(color);
	}

	public static String formatColors(Color acolor[]) {
		return AttributeFormatter.formatColors(acolor, "");
	}

	public static String formatFloat(float f) {
		return AttributeFormatter.formatFloat(f);
	}

	/**
	 * 1, 2 and 3 give BOLD, ITALIC and BOLDITALIC; any other value, including 0, gives PLAIN.
	 */
	public static String formatFontStyle(int style) {
		StringBuffer stringbuffer = new StringBuffer();
		stringbuffer.append("\"");
		switch (style) {
		case 1: // '\001'
			stringbuffer.append("BOLD");
			break;

		case 2: // '\002'
			stringbuffer.append("ITALIC");
			break;

		case 3: // '\003'
			stringbuffer.append("BOLDITALIC");
			break;

		default:
			stringbuffer.append("PLAIN");
			break;
		}
		stringbuffer.append("\"");

		return stringbuffer.toString();
	}

	public static String formatIntegers(Integer ainteger[]) {
		return AttributeFormatter.formatIntegers(ainteger, "");
	}

	public static String formatBooleans(Boolean aboolean[]) {
		return AttributeFormatter.formatBooleans(aboolean, "");
	}

	public static String formatFloats(Float afloat[]) {
		return AttributeFormatter.formatFloats(afloat, "");
	}

	/**
	 * Returns 0 both for values that are not definite and for negative ones, so a result of 0
	 * cannot tell a rejected value from a zero clock value.
	 */
	public static long parseClockValue(String s) {
		TimingValue timevalue = new TimingValue((Hashtable) null, s);
		// only definite values count
		if(timevalue.getType() != 1) {
			return 0L;
		}
		long l = timevalue.getMillis();
		if(l < 0L) {
			return 0L;
		} else {
			return l;
		}
	}

	public static String quoteStrings(String as[]) {
		// Null or empty input gives an empty string; a null element throws NullPointerException
		// from the StringBuffer constructor.
		if(as == null || as.length == 0) {
			return "";
		}
		StringBuffer astringbuffer[] = new StringBuffer[as.length];
		for(int i = 0; i < as.length; i++) {
			astringbuffer[i] = new StringBuffer(as[i]);
		}

		// escape backslashes and double quotes
		for(int j = 0; j < astringbuffer.length; j++) {
			StringBuffer stringbuffer = astringbuffer[j];
			int k = stringbuffer.length();
			for(int l = 0; l < k; l++) {
				char c = stringbuffer.charAt(l);
				// The index skips past the inserted backslash so the same character is not seen
				// again, and the length grows with it; a"b becomes a\"b.
				if(c == '\\' || c == '"') {
					stringbuffer.insert(l, '\\');
					l++;
					k++;
				}
			}

		}

		StringBuffer stringbuffer1 = new StringBuffer();
		for(int i1 = 0; i1 < astringbuffer.length - 1; i1++) {
			stringbuffer1.append("\"").append(astringbuffer[i1].toString()).append("\" ");
		}

		// The last string is appended outside the loop so that no trailing space follows it.
		stringbuffer1.append("\"").append(astringbuffer[astringbuffer.length - 1].toString()).append("\"");
		return stringbuffer1.toString();
	}

	/**
	 * Converts milliseconds to seconds as a double, so 1500 gives 1.5 and 2000 gives 2.0.
	 */
	public static String formatSeconds(long l) {
		double d = (double)l / 1000D;
		StringBuffer stringbuffer = new StringBuffer();
		stringbuffer.append(d);
		return stringbuffer.toString();
	}

	public static String formatPoint(float f, float f1) {
		return AttributeFormatter.formatPoint(f, f1);
	}
}
