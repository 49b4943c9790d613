package unnamed;

/**
 * The Text geometry node: its strings, laid out in its font style.
 */
public final class Text extends Node2
{
    public final MFString        string = new MFString(this, 0, 0, 0, "string");
    public final FloatArrayField length = new FloatArrayField(this, 1, 1, 1, "length");
    public final ChildNodeImpl   fontStyle = new ChildNodeImpl(this, 2, 2, 2, "fontStyle");
    public final FloatField      maxExtent = new FloatField(this, 3, 3, 3, "maxExtent");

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
        return 89;
    }

    public final void applyFlags(final FlagHandler flagHandler, final int collectMask, final int traversalFlags, final int layer, final SpatialTransform transform2, final Transform transform, final boolean visible, final Style style, final long timestamp, final GroupNode groupNode, final SpatialTransform groupTransform)
    {
        super.applyFlags(flagHandler, collectMask, traversalFlags, layer, transform2, transform, visible, style, timestamp, groupNode, groupTransform);
        this.fontStyle.applyFlags(flagHandler, collectMask, traversalFlags, layer, transform2, transform, visible, style, timestamp, groupNode, groupTransform);
    }
}
