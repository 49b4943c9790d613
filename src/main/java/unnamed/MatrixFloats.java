package unnamed;

/**
 * The angles of a MatrixValue as the XMT-A MFFloat field takes them: in radians.
 */
public class MatrixFloats {
    private MatrixValue value;

    public MatrixFloats(MatrixValue value) {
        this.value = value;
    }

    public final float[] toFloats() {
        AngleValue[] angles = value.getAngles();
        float[] floats = new float[angles.length];
        for (int i = 0; i < angles.length; i++)
            floats[i] = (float) Math.toRadians(angles[i].getDegrees());
        return floats;
    }
}
