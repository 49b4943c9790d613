package unnamed;

import java.util.StringTokenizer;

/**
 * A list of XMT-O angles in degrees, separated by semicolons, commas or spaces, as animation
 * values give them. A word that is no number throws NumberFormatException.
 */
public class MatrixValue {
    private AngleValue[] angles;

    public MatrixValue(String text) {
        StringTokenizer st = new StringTokenizer(text, " \t\r\n,;");
        angles = new AngleValue[st.countTokens()];
        for (int i = 0; i < angles.length; i++)
            angles[i] = new AngleValue(st.nextToken());
    }

    public final AngleValue[] getAngles() {
        return angles;
    }
}
