package unnamed;

/**
 * Opens the media of an object descriptor for a node.
 */
public interface Loader {
    OdidView load(int odId);
}
