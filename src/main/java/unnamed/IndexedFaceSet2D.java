package unnamed;

/**
 * The IndexedFaceSet2D geometry node: polygons through the points of its Coordinate2D that
 * coordIndex names, each ended by -1.
 */
public final class IndexedFaceSet2D extends Node2
{
    public final MFInt32       setColorIndex = new MFInt32(this, -1, 0, -1, "set_colorIndex");
    public final MFInt32       setCoordIndex = new MFInt32(this, -1, 1, -1, "set_coordIndex");
    public final MFInt32       setTexCoordIndex = new MFInt32(this, -1, 2, -1, "set_texCoordIndex");
    public final ChildNodeImpl color = new ChildNodeImpl(this, 0, 3, 0, "color");
    public final ChildNodeImpl coord = new ChildNodeImpl(this, 1, 4, 1, "coord");
    public final ChildNodeImpl texCoord = new ChildNodeImpl(this, 2, 5, 2, "texCoord");
    public final MFInt32       colorIndex = new MFInt32(this, 3, -1, -1, "colorIndex");
    public final BoolField     colorPerVertex = new BoolField(this, 4, -1, -1, "colorPerVertex", true);
    public final BoolField     convex = new BoolField(this, 5, -1, -1, "convex", true);
    public final MFInt32       coordIndex = new MFInt32(this, 6, -1, -1, "coordIndex");
    public final MFInt32       texCoordIndex = new MFInt32(this, 7, -1, -1, "texCoordIndex");

    /**
     * The set_ events replace their index lists; any event refreshes the attached style, if there
     * is one.
     */
    public final boolean process(final int n, final Field field)
    {
        if (field == this.setColorIndex)
            this.colorIndex.bindTo(field);
        else if (field == this.setCoordIndex)
            this.coordIndex.bindTo(field);
        else if (field == this.setTexCoordIndex)
            this.texCoordIndex.bindTo(field);
        if (super.style != null)
            super.style.invalidate();
        return true;
    }

    public final int getSize()
    {
        return 49;
    }

    public final void applyFlags(final FlagHandler flagHandler, final int collectMask, final int traversalFlags, final int layer, final SpatialTransform transform2, final Transform transform, final boolean visible, final Style style, final long timestamp, final GroupNode groupNode, final SpatialTransform groupTransform)
    {
        super.applyFlags(flagHandler, collectMask, traversalFlags, layer, transform2, transform, visible, style, timestamp, groupNode, groupTransform);
        this.color.applyFlags(flagHandler, collectMask, traversalFlags, layer, transform2, transform, visible, style, timestamp, groupNode, groupTransform);
        this.coord.applyFlags(flagHandler, collectMask, traversalFlags, layer, transform2, transform, visible, style, timestamp, groupNode, groupTransform);
        this.texCoord.applyFlags(flagHandler, collectMask, traversalFlags, layer, transform2, transform, visible, style, timestamp, groupNode, groupTransform);
    }
}
