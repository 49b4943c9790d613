package unnamed;

/**
 * The Bitmap geometry node: the texture of its shape at its own size, times scale (-1 keeps the
 * size of the image).
 */
public final class Bitmap extends Node2
{
    public final Vec2fField scale = new Vec2fField(this, 0, 0, 0, "scale", new FloatPairValue(-1.0f, -1.0f));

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
        return 14;
    }
}
