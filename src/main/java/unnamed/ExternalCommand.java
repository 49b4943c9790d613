/*
 * A leaf node that carries trigger, enable, URL and command fields, with an empty string as the
 * default command. It accepts every field event without acting on it.
 */
package unnamed;

public final class ExternalCommand extends LeafNode implements TypedNode, FieldHandler, EventInput
{
    public final BoolField    trigger = new BoolField(this, -1, 0, -1, "trigger");
    public final BoolField    enable = new BoolField(this, 0, 1, 0, "enable");
    public final UrlField     url = new UrlField(this, 1, 2, 1, "url");
    public final StringField  command = new StringField(this, 2, 3, 2, "command", "");

    public final boolean process(final int stamp, final Field field)
    {
        return true;
    }

    public final int getSize()
    {
        return 115;
    }
}
