package unnamed;

/**
 * Marks a node that takes events in; every scene node (Node2) is one, so an SFNode field holds any
 * node.
 */
public interface EventInput {
}
