package unnamed;

/**
 * An element of an MFInt32 list; its value widens to a float where one is wanted.
 */
public interface IFloatSource {
    int getValue();
}
