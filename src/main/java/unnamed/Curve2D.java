package unnamed;

/**
 * The Curve2D geometry node: a path through the points of its Coordinate2D, each step of it a
 * line or a curve as type gives.
 */
public final class Curve2D extends Node2
{
    public final ChildNodeImpl point = new ChildNodeImpl(this, 0, 0, 0, "point");
    public final FloatField    fineness = new FloatField(this, 1, 1, 1, "fineness", 0.5f);
    public final MFInt32       type = new MFInt32(this, 2, 2, 2, "type");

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
        return 28;
    }

    public final void applyFlags(final FlagHandler flagHandler, final int collectMask, final int traversalFlags, final int layer, final SpatialTransform transform2, final Transform transform, final boolean visible, final Style style, final long timestamp, final GroupNode groupNode, final SpatialTransform groupTransform)
    {
        super.applyFlags(flagHandler, collectMask, traversalFlags, layer, transform2, transform, visible, style, timestamp, groupNode, groupTransform);
        this.point.applyFlags(flagHandler, collectMask, traversalFlags, layer, transform2, transform, visible, style, timestamp, groupNode, groupTransform);
    }
}
