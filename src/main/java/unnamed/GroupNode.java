package unnamed;

/**
 * A node that holds child nodes.
 */
public abstract class GroupNode extends Node2 {
}
