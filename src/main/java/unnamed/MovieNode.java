/*
 * A leaf node describing a movie: URL, start and stop times, speed, loop, pre-roll, mute and
 * enabled settings, plus an isPreRolled output. The defaults set here are a start time of -1.0, a
 * speed of 1.0, and preRoll and enabled both on. Every field event is accepted with no side
 * effect.
 */
package unnamed;

public final class MovieNode extends LeafNode implements TypedNode, FieldHandler, EventInput
{
    public final UrlField    url = new UrlField(this, 0, 0, 0, "url");
    public final TimeField   mediaStartTime = new TimeField(this, 1, 1, 1, "mediaStartTime", -1.0);
    public final TimeField   mediaStopTime = new TimeField(this, 2, 2, 2, "mediaStopTime");
    public final FloatField  mediaSpeed = new FloatField(this, 3, 3, 3, "mediaSpeed", 1.0f);
    public final BoolField   loop = new BoolField(this, 4, 4, 4, "loop");
    public final BoolField   preRoll = new BoolField(this, 5, 5, 5, "preRoll", true);
    public final BoolField   mute = new BoolField(this, 6, 6, 6, "mute");
    public final BoolField   enabled = new BoolField(this, 7, 7, 7, "enabled", true);
    public final BoolField   isPreRolled = new BoolField(this, -1, -1, 8, "isPreRolled");

    public final boolean process(final int stamp, final Field field)
    {
        return true;
    }

    public final int getSize()
    {
        return 119;
    }
}
