package unnamed;

/**
 * An element of an MFVec2f list.
 */
public interface IVec2fSource {
    float[] getValue();
}
