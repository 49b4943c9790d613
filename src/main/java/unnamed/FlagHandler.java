package unnamed;

/**
 * Collects the nodes of the kinds a traversal asks for (applyFlags).
 */
public interface FlagHandler {
    void handle(Node2 node, int kind, int value, SpatialTransform transform2, Transform transform,
                boolean visible, GroupNode group, SpatialTransform groupTransform);
}
