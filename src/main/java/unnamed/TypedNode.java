package unnamed;

/**
 * Marks a node that tells its node type (type + 1) through typeId().
 */
public interface TypedNode {
}
