package unnamed;

/**
 * An element of an MFString list.
 */
public interface IValue {
    String getValue();
}
