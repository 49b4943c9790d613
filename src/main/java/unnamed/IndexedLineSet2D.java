package unnamed;

/**
 * The IndexedLineSet2D geometry node: polylines through the points of its Coordinate2D that
 * coordIndex names, each ended by -1.
 */
public final class IndexedLineSet2D extends Node2
{
    public final MFInt32       setColorIndex = new MFInt32(this, -1, 0, -1, "set_colorIndex");
    public final MFInt32       setCoordIndex = new MFInt32(this, -1, 1, -1, "set_coordIndex");
    public final ChildNodeImpl color = new ChildNodeImpl(this, 0, 2, 0, "color");
    public final ChildNodeImpl coord = new ChildNodeImpl(this, 1, 3, 1, "coord");
    public final MFInt32       colorIndex = new MFInt32(this, 2, -1, -1, "colorIndex");
    public final BoolField     colorPerVertex = new BoolField(this, 3, -1, -1, "colorPerVertex", true);
    public final MFInt32       coordIndex = new MFInt32(this, 4, -1, -1, "coordIndex");

    /**
     * set_colorIndex and set_coordIndex replace colorIndex and coordIndex; any event refreshes the
     * attached style, if there is one.
     */
    public final boolean process(final int n, final Field field)
    {
        if (field == this.setColorIndex)
            this.colorIndex.bindTo(field);
        else if (field == this.setCoordIndex)
            this.coordIndex.bindTo(field);
        if (super.style != null)
            super.style.invalidate();
        return true;
    }

    public final int getSize()
    {
        return 51;
    }

    public final void applyFlags(final FlagHandler flagHandler, final int collectMask, final int traversalFlags, final int layer, final SpatialTransform transform2, final Transform transform, final boolean visible, final Style style, final long timestamp, final GroupNode groupNode, final SpatialTransform groupTransform)
    {
        super.applyFlags(flagHandler, collectMask, traversalFlags, layer, transform2, transform, visible, style, timestamp, groupNode, groupTransform);
        this.color.applyFlags(flagHandler, collectMask, traversalFlags, layer, transform2, transform, visible, style, timestamp, groupNode, groupTransform);
        this.coord.applyFlags(flagHandler, collectMask, traversalFlags, layer, transform2, transform, visible, style, timestamp, groupNode, groupTransform);
    }
}
