package unnamed;

/**
 * The Circle geometry node: a circle of the given radius, centred on the origin.
 */
public final class Circle extends Node2
{
    public final FloatField radius = new FloatField(this, 0, 0, 0, "radius", 1.0f);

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
        return 16;
    }
}
