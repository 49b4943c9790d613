package unnamed;

public final class CoordinateSet extends Node2
{
    public final Vec2fArrayField point = new Vec2fArrayField(this, 0, 0, 0, "point");
    
    /**
     * Any change to point triggers nodeChanged when a scene is attached.
     */
    public final boolean process(final int stamp, final Field field)
    {
        if (super.scene != null)
            super.scene.nodeChanged();
        return true;
    }
    
    public final int typeId()
    {
        return 90;
    }
}
