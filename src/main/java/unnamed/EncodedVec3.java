package unnamed;

/**
 * An SFVec3f or SFColor value as coded: three floats.
 */
public class EncodedVec3 extends EncodedFloats {
    public EncodedVec3(float[] values) {
        super(values);
    }

    public EncodedVec3(BitStream bs) {
        super(bs, 3);
    }
}
