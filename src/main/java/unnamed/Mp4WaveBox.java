package unnamed;

/**
 * The QuickTime sound extension box ('wave') of an audio sample entry; it can hold the ES
 * descriptor box.
 */
public class Mp4WaveBox extends Mp4Container
{
    private Mp4EsDescriptorBox esDescriptor;

    public Mp4WaveBox() throws BoxException
    {
        addChild(null, "wave", null);
    }

    public final void addChild(ArchiveEntry child) throws BoxException
    {
        if ( child instanceof Mp4EsDescriptorBox )
        {
            esDescriptor = (Mp4EsDescriptorBox) child;
        }
    }

    public final byte[] getData()
    {
        return esDescriptor == null ? null : esDescriptor.getData();
    }

    public final MediaTrack getDescriptor() throws BitStreamException
    {
        return esDescriptor == null ? null : esDescriptor.getDescriptor();
    }
}
