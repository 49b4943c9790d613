package unnamed;

/**
 * The ES_ID_Ref descriptor (tag 15) that an object descriptor of an MP4 file holds in place of an
 * ES descriptor: the index, counted from 1, of a track in the 'mpod' track reference.
 */
public class StreamReference extends MediaTrack
{
    private int refId;

    public StreamReference(BitStream bitStream) throws BitStreamException
    {
        super(bitStream, 15);
    }

    public final void acquire()
    {
        refId = super.stream.readBits(16);
    }

    public final void release()
    {
        super.stream.writeBits(refId, 16);
    }

    public final int getSize()
    {
        return 2;
    }

    public final int getRefId()
    {
        return refId;
    }
}
