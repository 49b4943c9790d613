package unnamed;

/**
 * The PointSet2D geometry node: the points of its Coordinate2D, in the colours of its Color node.
 */
public final class PointSet2D extends Node2
{
    public final ChildNodeImpl color = new ChildNodeImpl(this, 0, 0, 0, "color");
    public final ChildNodeImpl coord = new ChildNodeImpl(this, 1, 1, 1, "coord");

    /**
     * Any event refreshes the attached style, if there is one.
     */
    public final boolean process(final int n, final Field field)
    {
        if (super.style != null)
            super.style.invalidate();
        return true;
    }

    public final int getSize()
    {
        return 72;
    }

    public final void applyFlags(final FlagHandler flagHandler, final int collectMask, final int traversalFlags, final int layer, final SpatialTransform transform2, final Transform transform, final boolean visible, final Style style, final long timestamp, final GroupNode groupNode, final SpatialTransform groupTransform)
    {
        super.applyFlags(flagHandler, collectMask, traversalFlags, layer, transform2, transform, visible, style, timestamp, groupNode, groupTransform);
        this.color.applyFlags(flagHandler, collectMask, traversalFlags, layer, transform2, transform, visible, style, timestamp, groupNode, groupTransform);
        this.coord.applyFlags(flagHandler, collectMask, traversalFlags, layer, transform2, transform, visible, style, timestamp, groupNode, groupTransform);
    }
}
