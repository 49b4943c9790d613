package unnamed;

/**
 * An XMT-O angle (rotation, scaleOrientation) as written: a number of degrees. Text that is no
 * number throws NumberFormatException.
 */
public class AngleValue {
    private double degrees;

    public AngleValue(String text) {
        degrees = Double.parseDouble(text.trim());
    }

    public final double getDegrees() {
        return degrees;
    }
}
