package unnamed;

/**
 * Marks a node that follows or reports a URL.
 */
public interface UrlNode {
}
