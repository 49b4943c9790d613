package unnamed;

/**
 * An SFVec2f value as coded: two floats.
 */
public class FloatPairValue extends EncodedFloats {
    public FloatPairValue(float x, float y) {
        super(new float[] {x, y});
    }

    public FloatPairValue(BitStream bs) {
        super(bs, 2);
    }
}
