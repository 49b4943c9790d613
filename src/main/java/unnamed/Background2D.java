package unnamed;

import java.util.Vector;

/**
 * The Background2D node: the colour or the image (url) behind the scene. set_bind makes it the
 * background in use or releases it, and isBound tells which.
 */
public final class Background2D extends Node2 implements TypedNode, FieldHandler, EventInput, EventOutput
{
    public final BoolField  setBind = new BoolField(this, -1, 0, -1, "set_bind");
    public final ColorField backColor = new ColorField(this, 0, 1, 0, "backColor");
    public final UrlField   url = new UrlField(this, 1, 2, 1, "url");
    public final BoolField  isBound = new BoolField(this, -1, -1, 2, "isBound");

    public final boolean process(final int stamp, final Field field)
    {
        if (field == this.setBind && this.isBound.getValue() != this.setBind.getValue())
        {
            this.isBound.setValue(this.setBind.getValue());
            this.isBound.propagate(stamp, (Context) null);
        }
        if (super.style != null)
            super.style.nodeChanged();
        return true;
    }

    public final int getSize()
    {
        return 12;
    }

    public final Vector getValues()
    {
        return this.url.getValues();
    }
}
