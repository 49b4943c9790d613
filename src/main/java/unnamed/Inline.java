/*
 * A leaf node with a single URL field. It accepts every field event unchanged and, during a flag
 * pass, reports itself to the handler after the superclass has run.
 */
package unnamed;

public final class Inline extends LeafNode implements TypedNode, FieldHandler, EventInput, Loadable
{
    public final UrlField url = new UrlField(this, 0, 0, 0, "url");
    
    public final boolean process(final int stamp, final Field field) {
        switch (field.getFieldIndex()) {
            default: {
                return true;
            }
        }
    }
    
    public final int getSize() {
        return 52;
    }
    
    public final void applyFlags(final FlagHandler flagHandler, final int collectMask, final int traversalFlags, final int layer, final SpatialTransform transform2, final Transform transform, final boolean visible, final Style style, final long timestamp, final GroupNode groupNode, final SpatialTransform groupTransform) {
        super.applyFlags(flagHandler, collectMask, traversalFlags, layer, transform2, transform, visible, style, timestamp, groupNode, groupTransform);
        // Only bit 0x1000 of the collect mask triggers the report, and the same value, 4096, is
        // passed to the handler as the kind.
        if ((collectMask & 0x1000) != 0x0) {
            flagHandler.handle(this, 4096, layer, transform2, transform, visible, groupNode, groupTransform);
        }
    }
}
