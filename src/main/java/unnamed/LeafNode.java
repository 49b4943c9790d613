package unnamed;

/**
 * A node without child nodes.
 */
public abstract class LeafNode extends Node2 {
}
