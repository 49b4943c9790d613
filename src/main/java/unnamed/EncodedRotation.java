package unnamed;

/**
 * An SFRotation value as coded: the axis x, y, z, then the angle.
 */
public class EncodedRotation extends EncodedFloats {
    public EncodedRotation(float[] values) {
        super(values);
    }

    public EncodedRotation(BitStream bs) {
        super(bs, 4);
    }

    public final float getX() {
        return this.values[0];
    }

    public final float getY() {
        return this.values[1];
    }

    public final float getZ() {
        return this.values[2];
    }

    public final float getAngle() {
        return this.values[3];
    }
}
