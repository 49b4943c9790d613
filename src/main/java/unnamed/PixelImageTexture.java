package unnamed;

/**
 * The PixelTexture node (type 66): a texture whose pixels the scene holds. The class PixelTexture
 * is the MaterialKey node.
 */
public final class PixelImageTexture extends Node2
{
    public final ImageField image = new ImageField(this, 0, 0, 0, "image");
    public final BoolField  repeatS = new BoolField(this, 1, -1, -1, "repeatS", true);
    public final BoolField  repeatT = new BoolField(this, 2, -1, -1, "repeatT", true);

    /**
     * A new image reloads the textures of the attached style, if there is one.
     */
    public final boolean process(final int n, final Field field)
    {
        if (super.style != null)
            super.style.reloadTextures();
        return true;
    }

    public final int getSize()
    {
        return 67;
    }
}
