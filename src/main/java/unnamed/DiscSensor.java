package unnamed;

/**
 * The DiscSensor node: a pointer dragged over its group's geometry turns a disc about center.
 * The player delivers no pointer events to scene nodes, so it holds its fields and sends
 * nothing.
 */
public final class DiscSensor extends SensorNode implements TypedNode, FieldHandler, EventInput, EventOutput
{
    public final BoolField  autoOffset = new BoolField(this, 0, 0, 0, "autoOffset", true);
    public final Vec2fField center = new Vec2fField(this, 1, 1, 1, "center");
    public final BoolField  enabled = new BoolField(this, 2, 2, 2, "enabled", true);
    public final FloatField maxAngle = new FloatField(this, 3, 3, 3, "maxAngle", -1.0f);
    public final FloatField minAngle = new FloatField(this, 4, 4, 4, "minAngle");
    public final FloatField offset = new FloatField(this, 5, 5, 5, "offset");
    public final BoolField  isActive = new BoolField(this, -1, -1, 6, "isActive");
    public final FloatField rotationChanged = new FloatField(this, -1, -1, 7, "rotation_changed");
    public final Vec2fField trackPointChanged = new Vec2fField(this, -1, -1, 8, "trackPoint_changed");

    public final boolean process(final int stamp, final Field field)
    {
        if (super.style != null)
            super.style.sensorChanged();
        return true;
    }

    public final int getSize()
    {
        return 32;
    }

    public final boolean isEnabled()
    {
        return this.enabled.getValue();
    }
}
