package unnamed;

/**
 * Writes an XMT-O angle as the XMT-A rotationAngle field takes it: in radians.
 */
public class RotationFormatter {
    private AngleValue angle;

    public RotationFormatter(AngleValue angle) {
        this.angle = angle;
    }

    public String toString() {
        return ValueFormatter.formatFloat((float) Math.toRadians(angle.getDegrees()));
    }
}
