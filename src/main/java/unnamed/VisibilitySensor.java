/*
 * A leaf node for a visibility region given by a center and a size, reporting isActive together
 * with enter and exit times. enter raises isActive and stamps enterTime from timeOf(getRuntime()).
 * exit stamps exitTime and then clears isActive. An event on field index 0 also clears an active
 * state. press and releasePointer do nothing, and during a flag pass the node reports itself to
 * the handler after the superclass has run.
 */
package unnamed;

public final class VisibilitySensor extends LeafNode implements TypedNode, FieldHandler, EventInput, UrlNode
{
    public final Vec2fField   center = new Vec2fField(this, 0, 0, 0, "center");
    public final Vec2fField   size = new Vec2fField(this, 1, 1, 1, "size");
    public final BoolField    enabled = new BoolField(this, 2, 2, 2, "enabled", true);
    public final BoolField    isActive = new BoolField(this, -1, -1, 3, "isActive");
    public final Vec2fField   position_changed = new Vec2fField(this, -1, -1, 4, "position_changed");
    public final FloatField   orientation_changed = new FloatField(this, -1, -1, 5, "orientation_changed");
    public final TimeField    enterTime = new TimeField(this, -1, -1, 6, "enterTime");
    public final TimeField    exitTime = new TimeField(this, -1, -1, 7, "exitTime");

    public final void press()
    {
    }

    public final void releasePointer()
    {
    }
    
    public final boolean process(final int i, final Field field)
    {
        switch (field.getFieldIndex())
        {
            // A change on field index 0 drops an active state to false and resets the output. An
            // inactive sensor is left unchanged.
            case 0:
                if (this.isActive.getValue())
                {
                    this.isActive.setValue(false);
                    this.isActive.reset();
                    break;
                }
                break;
        }
        return true;
    }
    
    public final int getSize()
    {
        return 75;
    }
    
    public final boolean isEnabled()
    {
        return this.enabled.getValue();
    }
    
    public final void enter()
    {
        this.isEnabled();
        this.isActive.setValue(true);
        this.isActive.reset();
        this.enterTime.setValue(this.timeOf(this.getRuntime()));
        this.enterTime.reset();
    }
    
    public final void exit()
    {
        this.isEnabled();
        // exitTime is set and reset before isActive is cleared, which is the reverse of enter,
        // where isActive is raised before enterTime is stamped.
        this.exitTime.setValue(this.timeOf(this.getRuntime()));
        this.exitTime.reset();
        this.isActive.setValue(false);
        this.isActive.reset();
    }
    
    public final void move(final float x, final float y, final float x2, final float y2)
    {
        this.isEnabled();
        this.isActive.getValue();
        this.orientation_changed.reset();
        this.position_changed.reset();
    }
    
    public final void applyFlags(final FlagHandler flagHandler, final int collectMask, final int traversalFlags, final int layer, final SpatialTransform transform2, final Transform transform, final boolean visible, final Style style, final long timestamp, final GroupNode groupNode, final SpatialTransform groupTransform)
    {
        super.applyFlags(flagHandler, collectMask, traversalFlags, layer, transform2, transform, visible, style, timestamp, groupNode, groupTransform);
        // The report happens only when bit 0x20 of the collect mask is set, and 32 is passed to
        // the handler as the kind, the same pair that BufferNode uses.
        if ((collectMask & 0x20) != 0x0)
            flagHandler.handle(this, 32, layer, transform2, transform, visible, groupNode, groupTransform);
    }
}
