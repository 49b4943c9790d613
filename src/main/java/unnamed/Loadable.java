package unnamed;

/**
 * Marks a node whose media a loader brings in.
 */
public interface Loadable {
}
