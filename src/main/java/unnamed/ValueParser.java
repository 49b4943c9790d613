package unnamed;

import java.awt.Color;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Reads XMT-O attribute values. Lists are separated by spaces or commas; the list readers keep
 * what they can read and skip the rest.
 */
public class ValueParser {

    private static final String SEPARATORS = " \t\r\n,";

    /** The sixteen color names of HTML 4 and CSS 2, with their RGB values. */
    private static final String[] COLOR_NAMES = {
        "black", "silver", "gray", "white", "maroon", "red", "purple", "fuchsia",
        "green", "lime", "olive", "yellow", "navy", "blue", "teal", "aqua"};
    private static final int[] COLOR_VALUES = {
        0x000000, 0xC0C0C0, 0x808080, 0xFFFFFF, 0x800000, 0xFF0000, 0x800080, 0xFF00FF,
        0x008000, 0x00FF00, 0x808000, 0xFFFF00, 0x000080, 0x0000FF, 0x008080, 0x00FFFF};

    private static final String[] FONT_STYLES = {"PLAIN", "BOLD", "ITALIC", "BOLDITALIC"};

    /**
     * A color name ("red"), "#rgb", "#rrggbb", or three fractions "1 0 0"; null for anything
     * else.
     */
    public static Color parseColor(String value) {
        if (value == null)
            return null;
        String text = value.trim();
        for (int i = 0; i < COLOR_NAMES.length; i++)
            if (COLOR_NAMES[i].equalsIgnoreCase(text))
                return new Color(COLOR_VALUES[i]);
        try {
            if (text.startsWith("#") && text.length() == 7)
                return new Color(Integer.parseInt(text.substring(1), 16));
            if (text.startsWith("#") && text.length() == 4) {
                int r = Integer.parseInt(text.substring(1, 2), 16);
                int g = Integer.parseInt(text.substring(2, 3), 16);
                int b = Integer.parseInt(text.substring(3, 4), 16);
                return new Color(r * 17, g * 17, b * 17);
            }
            Double[] rgb = parseDoubles(text);
            if (rgb.length == 3)
                return new Color(rgb[0].floatValue(), rgb[1].floatValue(), rgb[2].floatValue());
        }
        catch (IllegalArgumentException e) {
            // not a color
        }
        return null;
    }

    /**
     * Colors separated by commas: "red, #00ff00, 0 0 1".
     */
    public static Color[] parseColors(String value) {
        Vector colors = new Vector();
        StringTokenizer st = new StringTokenizer(value, ",");
        while (st.hasMoreTokens()) {
            Color color = parseColor(st.nextToken());
            if (color != null)
                colors.add(color);
        }
        return (Color[]) colors.toArray(new Color[colors.size()]);
    }

    public static Double[] parseDoubles(String value) {
        Vector numbers = new Vector();
        StringTokenizer st = new StringTokenizer(value, SEPARATORS);
        while (st.hasMoreTokens()) {
            try {
                numbers.add(Double.valueOf(st.nextToken()));
            }
            catch (NumberFormatException e) {
                // skipped
            }
        }
        return (Double[]) numbers.toArray(new Double[numbers.size()]);
    }

    public static Integer parseInteger(String value) {
        try {
            return Integer.valueOf(value.trim());
        }
        catch (Exception e) {
            return null;
        }
    }

    public static Integer[] parseIntegers(String value) {
        Vector numbers = new Vector();
        StringTokenizer st = new StringTokenizer(value, SEPARATORS);
        while (st.hasMoreTokens()) {
            Integer number = parseInteger(st.nextToken());
            if (number != null)
                numbers.add(number);
        }
        return (Integer[]) numbers.toArray(new Integer[numbers.size()]);
    }

    /**
     * The values of a list such as "true; false", also separated by semicolons; words other than
     * true and false are skipped.
     */
    public static Boolean[] parseBooleans(String value) {
        Vector values = new Vector();
        StringTokenizer st = new StringTokenizer(value, SEPARATORS + ";");
        while (st.hasMoreTokens()) {
            String word = st.nextToken();
            if (word.equals("true") || word.equals("false"))
                values.add(Boolean.valueOf(word));
        }
        return (Boolean[]) values.toArray(new Boolean[values.size()]);
    }

    /**
     * The Floats of a point or vector such as "10 20": null when a word is no number or there
     * are fewer than two.
     */
    public static Vector parseVector(String value) {
        Vector numbers = new Vector();
        StringTokenizer st = new StringTokenizer(value, SEPARATORS);
        try {
            while (st.hasMoreTokens())
                numbers.add(Float.valueOf(st.nextToken()));
        }
        catch (NumberFormatException e) {
            return null;
        }
        return numbers.size() >= 2 ? numbers : null;
    }

    /**
     * Points taken two numbers at a time; a number without its partner is dropped.
     */
    public static Vector2D[] parseVectors(String value) {
        Double[] numbers = parseDoubles(value);
        Vector2D[] points = new Vector2D[numbers.length / 2];
        for (int i = 0; i < points.length; i++)
            points[i] = new Vector2D(numbers[2 * i].doubleValue(), numbers[2 * i + 1].doubleValue());
        return points;
    }

    /**
     * The family without the quotes around it: "'SANS'" gives SANS.
     */
    public static String parseFontFamily(String value) {
        return unquote(value);
    }

    /**
     * The curve type without the quotes around it.
     */
    public static String parseType(String value) {
        return unquote(value);
    }

    /**
     * 0 PLAIN, 1 BOLD, 2 ITALIC, 3 BOLDITALIC, in any case; any other word is PLAIN. Null gives
     * null.
     */
    public static Integer parseFontStyle(String value) {
        if (value == null)
            return null;
        String text = unquote(value);
        for (int i = 0; i < FONT_STYLES.length; i++)
            if (FONT_STYLES[i].equalsIgnoreCase(text))
                return Integer.valueOf(i);
        return Integer.valueOf(0);
    }

    /**
     * The major (horizontal) part of a justify value, its first word: BEGIN when there is none.
     */
    public static String parseJustifyH(String value) {
        String[] words = words(value);
        return words.length > 0 ? words[0] : "BEGIN";
    }

    /**
     * The minor (vertical) part of a justify value, its second word: FIRST when there is none.
     */
    public static String parseJustifyV(String value) {
        String[] words = words(value);
        return words.length > 1 ? words[1] : "FIRST";
    }

    private static String[] words(String value) {
        StringTokenizer st = new StringTokenizer(value, SEPARATORS + "\"'");
        String[] words = new String[st.countTokens()];
        for (int i = 0; i < words.length; i++)
            words[i] = st.nextToken().toUpperCase();
        return words;
    }

    private static String unquote(String value) {
        String text = value.trim();
        if (text.length() >= 2 && (text.charAt(0) == '"' || text.charAt(0) == '\'')
            && text.charAt(text.length() - 1) == text.charAt(0))
            text = text.substring(1, text.length() - 1).trim();
        return text;
    }
}
