package unnamed;

/**
 * A three-float vector value.
 */
public interface IVec3f extends Context {
    float[] getValue();
}
