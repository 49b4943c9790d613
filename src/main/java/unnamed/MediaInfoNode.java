/*
 * A leaf node holding a URL and output fields for current time, stream start time, duration, an
 * active flag and a string list. Its process method accepts every field event without acting on
 * it, and this class never assigns the outputs itself.
 */
package unnamed;

public final class MediaInfoNode extends LeafNode implements TypedNode, FieldHandler, EventInput
{
    public final UrlField          url = new UrlField(this, 0, 0, 0, "url");
    public final TimeField         mediaCurrentTime = new TimeField(this, -1, -1, 1, "mediaCurrentTime");
    public final TimeField         streamObjectStartTime = new TimeField(this, -1, -1, 2, "streamObjectStartTime");
    public final TimeField         mediaDuration = new TimeField(this, -1, -1, 3, "mediaDuration");
    public final BoolField         isActive = new BoolField(this, -1, -1, 4, "isActive");
    public final MFString  info = new MFString(this, -1, -1, 5, "info");

    public final boolean process(final int stamp, final Field field)
    {
        return true;
    }

    public final int getSize()
    {
        return 120;
    }
}
