package unnamed;

/**
 * A 2-D transform of the scene, handed down a traversal.
 */
public abstract class Transform2 {
    public abstract Transform2 compose(SceneTransform transform);

    public abstract Transform2 intersect(ChildrenGroup group);
}
