package unnamed;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Writes field values as XMT-A attribute text: numbers separated by spaces, the items of a
 * multiple value separated by the given separator and a space ("0 0, 1 1" with ",", "0 0 1 1"
 * with "").
 */
public class AttributeFormatter
{
	public static String formatFloat(float f) {
		return String.valueOf(f);
	}

	public static String formatPoint(float x, float y) {
		return formatFloat(x) + " " + formatFloat(y);
	}

	/**
	 * Red, green and blue as fractions of 255, e.g. "1.0 0.0 0.0" for red.
	 */
	public static String formatColor(Color color) {
		return formatFloat(color.getRed() / 255f) + " " + formatFloat(color.getGreen() / 255f) + " "
			+ formatFloat(color.getBlue() / 255f);
	}

	public static String formatColors(Color colors[], String separator) {
		String items[] = new String[colors.length];
		for(int i = 0; i < colors.length; i++) {
			items[i] = formatColor(colors[i]);
		}
		return join(items, separator);
	}

	/**
	 * Each vector holds the numbers of one item.
	 */
	public static String formatVectors(Vector vectors[], String separator) {
		String items[] = new String[vectors.length];
		for(int i = 0; i < vectors.length; i++) {
			StringBuffer item = new StringBuffer();
			for(Enumeration e = vectors[i].elements(); e.hasMoreElements();) {
				item.append(formatFloat(((Number)e.nextElement()).floatValue()));
				if(e.hasMoreElements()) {
					item.append(" ");
				}
			}
			items[i] = item.toString();
		}
		return join(items, separator);
	}

	public static String formatIntegers(Integer integers[], String separator) {
		return join(integers, separator);
	}

	public static String formatFloats(Float floats[], String separator) {
		String items[] = new String[floats.length];
		for(int i = 0; i < floats.length; i++) {
			items[i] = formatFloat(floats[i].floatValue());
		}
		return join(items, separator);
	}

	/**
	 * XMT-A writes booleans as true and false.
	 */
	public static String formatBooleans(Boolean booleans[], String separator) {
		return join(booleans, separator);
	}

	private static String join(Object items[], String separator) {
		StringBuffer buffer = new StringBuffer();
		for(int i = 0; i < items.length; i++) {
			if(i > 0) {
				buffer.append(separator).append(" ");
			}
			buffer.append(items[i]);
		}
		return buffer.toString();
	}
}
