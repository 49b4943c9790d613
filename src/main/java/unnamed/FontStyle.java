package unnamed;

/**
 * The FontStyle node: the font and layout of a Text node's strings.
 */
public final class FontStyle extends Node2
{
    public final MFString   family = new MFString(this, 0, 0, 0, "family");
    public final BoolField  horizontal = new BoolField(this, 1, 1, 1, "horizontal", true);
    public final MFString   justify = new MFString(this, 2, 2, 2, "justify");
    public final StringField language = new StringField(this, 3, 3, 3, "language");
    public final BoolField  leftToRight = new BoolField(this, 4, 4, 4, "leftToRight", true);
    public final FloatField size = new FloatField(this, 5, 5, 5, "size", 1.0f);
    public final FloatField spacing = new FloatField(this, 6, 6, 6, "spacing", 1.0f);
    public final StringField styleName = new StringField(this, 7, 7, 7, "style", "PLAIN");
    public final BoolField  topToBottom = new BoolField(this, 8, 8, 8, "topToBottom", true);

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
        return 44;
    }
}
