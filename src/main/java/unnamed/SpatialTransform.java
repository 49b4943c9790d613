package unnamed;

/**
 * A 2-D transform of the scene, handed down a traversal.
 */
public abstract class SpatialTransform {
    public abstract SpatialTransform compose(SceneTransform transform);

    public abstract SpatialTransform intersect(ChildrenGroup group);
}
