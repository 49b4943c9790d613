package unnamed;

/**
 * An element of an MFColor list.
 */
public interface IColor {
    float[] getValue();
}
