package unnamed;

/**
 * Marks a node that tells its node type (type + 1) through getSize().
 */
public interface TypedNode {
}
