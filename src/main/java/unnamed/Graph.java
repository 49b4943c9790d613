package unnamed;

/**
 * Marks a node of the scene graph.
 */
public interface Graph {
}
