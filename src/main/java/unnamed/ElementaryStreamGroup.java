package unnamed;

import java.util.Vector;

/**
 * An object descriptor (tag 1, or 17 in MP4 files): its ID, a URL or the ES descriptors of its
 * streams, and other descriptors. In an MP4 file the streams are ES_ID_Ref descriptors; once each
 * is replaced by the ES descriptor it names, the descriptor is written with tag 1.
 */
public class ElementaryStreamGroup
{
    private int objectDescriptorId;
    private String url;
    private Vector slots = new Vector();
    private Vector descriptors = new Vector();

    /**
     * Reads the descriptor, tag included.
     */
    public ElementaryStreamGroup(BitStream bitStream) throws BitStreamException
    {
        bitStream.readBits(8);
        int size = MediaTrack.readSize(bitStream);
        int end = bitStream.bitsRemaining() - 8 * size;
        objectDescriptorId = bitStream.readBits(10);
        boolean hasUrl = bitStream.readBit();
        bitStream.readBits(5);
        if ( hasUrl )
        {
            url = bitStream.readByteString(bitStream.readBits(8));
        }
        while ( bitStream.bitsRemaining() > end )
        {
            MediaTrack descriptor = MediaTrack.readDescriptor(bitStream);
            if ( descriptor.getTag() == 3 || descriptor.getTag() == 15 )
            {
                slots.addElement(descriptor);
            }
            else
            {
                descriptors.addElement(descriptor);
            }
        }
    }

    public final int getObjectDescriptorId()
    {
        return objectDescriptorId;
    }

    public final int getSlotCount()
    {
        return slots.size();
    }

    public final MediaTrack getStreamRef(int index)
    {
        return (MediaTrack) slots.elementAt(index);
    }

    public final void setSlot(int index, MediaTrack track)
    {
        slots.setElementAt(track, index);
    }

    private final int getBodySize()
    {
        int size = 2 + (url != null ? 1 + url.length() : 0);
        for (int i = 0; i < slots.size(); i++)
        {
            size += getStreamRef(i).getLength();
        }
        for (int i = 0; i < descriptors.size(); i++)
        {
            size += ((MediaTrack) descriptors.elementAt(i)).getLength();
        }
        return size;
    }

    public final int getLength()
    {
        int size = getBodySize();
        return 1 + MediaTrack.sizeOfSize(size) + size;
    }

    public final void write(BitStream bitStream)
    {
        int tag = 1;
        for (int i = 0; i < slots.size(); i++)
        {
            if ( getStreamRef(i) instanceof StreamReference )
            {
                tag = 17;
            }
        }
        bitStream.writeBits(tag, 8);
        MediaTrack.writeSize(bitStream, getBodySize());
        bitStream.writeBits(objectDescriptorId, 10);
        bitStream.writeBit(url != null);
        bitStream.writeBits(31, 5);
        if ( url != null )
        {
            bitStream.writeBits(url.length(), 8);
            bitStream.writeByteString(url, url.length());
        }
        for (int i = 0; i < slots.size(); i++)
        {
            getStreamRef(i).write(bitStream);
        }
        for (int i = 0; i < descriptors.size(); i++)
        {
            ((MediaTrack) descriptors.elementAt(i)).write(bitStream);
        }
    }
}
