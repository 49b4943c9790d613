package unnamed;

/**
 * The TouchSensor node: tells when the pointer is over its group's geometry and when it touches
 * it. The player delivers no pointer events to scene nodes, so it holds its fields and sends
 * nothing.
 */
public final class TouchSensor extends SensorNode implements TypedNode, FieldHandler, EventInput, EventOutput
{
    public final BoolField  enabled = new BoolField(this, 0, 0, 0, "enabled", true);
    public final SFVec3f    hitNormalChanged = new SFVec3f(this, -1, -1, 1, "hitNormal_changed");
    public final SFVec3f    hitPointChanged = new SFVec3f(this, -1, -1, 2, "hitPoint_changed");
    public final Vec2fField hitTexCoordChanged = new Vec2fField(this, -1, -1, 3, "hitTexCoord_changed");
    public final BoolField  isActive = new BoolField(this, -1, -1, 4, "isActive");
    public final BoolField  isOver = new BoolField(this, -1, -1, 5, "isOver");
    public final TimeField  touchTime = new TimeField(this, -1, -1, 6, "touchTime");

    public final boolean process(final int stamp, final Field field)
    {
        if (super.style != null)
            super.style.sensorChanged();
        return true;
    }

    public final int getSize()
    {
        return 93;
    }

    public final boolean isEnabled()
    {
        return this.enabled.getValue();
    }
}
