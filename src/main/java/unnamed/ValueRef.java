package unnamed;

/**
 * Marks a node that can be the top node of a scene.
 */
public interface ValueRef {
}
