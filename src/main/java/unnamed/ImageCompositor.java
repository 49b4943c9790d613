/*
 * Describes a texture built from two source surfaces and an alpha surface, together with an
 * operation name, an overwrite flag, a fraction and a parameter list. Any field event only tells
 * the attached style that the node changed. The flag pass runs the superclass first and then
 * forwards identical arguments to surfaceA, surfaceB and alphaSurface in that order. Whatever the
 * handler collects from these three slots therefore arrives in that sequence.
 */
package unnamed;

public final class ImageCompositor extends TextureNode implements TypedNode, FieldHandler
{
    public final ChildNodeImpl     surfaceA = new ChildNodeImpl(this, 0, -1, -1, "surfaceA");
    public final ChildNodeImpl     surfaceB = new ChildNodeImpl(this, 1, -1, -1, "surfaceB");
    public final ChildNodeImpl     alphaSurface = new ChildNodeImpl(this, 2, -1, -1, "alphaSurface");
    public final StringField      operation = new StringField(this, 3, 0, 0, "operation", "");
    public final BoolField        overwrite = new BoolField(this, 4, -1, -1, "overwrite", false);
    public final FloatField       fraction = new FloatField(this, 5, 1, 1, "fraction");
    public final FloatArrayField  parameter = new FloatArrayField(this, 6, 2, 2, "parameter");
    
    /**
     * Every field index reaches the default branch. With no style attached, the event is still
     * accepted and returns true.
     */
    public final boolean process(final int i, final Field field) {
        switch (field.getFieldIndex()) {
            default: {
                if (super.style != null) {
                    super.style.nodeChanged();
                }
                return true;
            }
        }
    }
    
    public final int getSize() {
        return 117;
    }
    
    public final void applyFlags(final FlagHandler flagHandler, final int collectMask, final int traversalFlags, final int layer, final SpatialTransform transform2, final Transform transform, final boolean visible, final Style style, final long timestamp, final GroupNode groupNode, final SpatialTransform groupTransform) {
        super.applyFlags(flagHandler, collectMask, traversalFlags, layer, transform2, transform, visible, style, timestamp, groupNode, groupTransform);
        this.surfaceA.applyFlags(flagHandler, collectMask, traversalFlags, layer, transform2, transform, visible, style, timestamp, groupNode, groupTransform);
        this.surfaceB.applyFlags(flagHandler, collectMask, traversalFlags, layer, transform2, transform, visible, style, timestamp, groupNode, groupTransform);
        this.alphaSurface.applyFlags(flagHandler, collectMask, traversalFlags, layer, transform2, transform, visible, style, timestamp, groupNode, groupTransform);
    }
}
