/*
 * A leaf node that holds an enabled flag, a string buffer, a URL and an event time, and accepts
 * every field event without any side effect. During a flag pass it first lets the superclass apply
 * the flags, and then reports itself to the handler if the collect mask asks for it.
 */
package unnamed;

public final class BufferNode extends LeafNode implements TypedNode, FieldHandler, EventInput
{
    public final BoolField    enabled = new BoolField(this, 0, 0, 0, "enabled", true);
    public final StringField  buffer = new StringField(this, 1, 1, 1, "buffer");
    public final UrlField     url = new UrlField(this, 2, 2, 2, "url");
    public final TimeField    eventTime = new TimeField(this, -1, -1, 3, "eventTime");

    /**
     * Every field index falls to the default branch, so any incoming event is accepted and returns
     * true with no change of state.
     */
    public final boolean process(final int stamp, final Field field)
    {
        switch (field.getFieldIndex())
        {
            default:
                return true;
        }
    }

    public final int getSize()
    {
        return 116;
    }

    public final void applyFlags(final FlagHandler flagHandler, final int collectMask, final int traversalFlags, final int layer, final SpatialTransform transform2, final Transform transform, final boolean visible, final Style style, final long timestamp, final GroupNode groupNode, final SpatialTransform groupTransform)
    {
        super.applyFlags(flagHandler, collectMask, traversalFlags, layer, transform2, transform, visible, style, timestamp, groupNode, groupTransform);
        // The report happens only when bit 0x20 of the collect mask is set, and the same value,
        // 32, is passed to the handler as the kind.
        if ((collectMask & 0x20) != 0x0)
            flagHandler.handle(this, 32, layer, transform2, transform, visible, groupNode, groupTransform);
    }
}
