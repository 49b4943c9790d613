package unnamed;

import java.util.Vector;

/**
 * The initial object descriptor of a movie (tag 2, or 16 in MP4 files): its profiles and the ES
 * descriptors it lists. In an MP4 file these are ES_ID_Inc descriptors (ItemSlot) that name tracks.
 */
public class MovieBox
{
    private int objectDescriptorId;
    private boolean inlineProfiles;
    private String url;
    private byte profiles[] = new byte[5];
    private Vector tracks = new Vector();
    private Vector descriptors = new Vector();

    public MovieBox(byte data[]) throws BitStreamException
    {
        BitStream bitStream = new BitStream(data);
        int tag = bitStream.readBits(8);
        if ( tag != 2 && tag != 16 )
        {
            throw new BitStreamException("not an initial object descriptor: tag " + tag);
        }
        int size = MediaTrack.readSize(bitStream);
        int end = bitStream.bitsRemaining() - 8 * size;
        objectDescriptorId = bitStream.readBits(10);
        boolean hasUrl = bitStream.readBit();
        inlineProfiles = bitStream.readBit();
        bitStream.readBits(4);
        if ( hasUrl )
        {
            url = bitStream.readByteString(bitStream.readBits(8));
        }
        else
        {
            bitStream.readBytes(profiles, 0, 5);
        }
        while ( bitStream.bitsRemaining() > end )
        {
            MediaTrack descriptor = MediaTrack.readDescriptor(bitStream);
            if ( descriptor.getTag() == 3 || descriptor.getTag() == 14 )
            {
                tracks.addElement(descriptor);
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

    /**
     * The profile and level indications: OD, scene, audio, visual and graphics.
     */
    public final byte[] getProfiles()
    {
        return profiles;
    }

    public final int getBoxCount()
    {
        return tracks.size();
    }

    public final MediaTrack getBox(int index)
    {
        return (MediaTrack) tracks.elementAt(index);
    }

    public final void setBox(int index, MediaTrack track)
    {
        tracks.setElementAt(track, index);
    }

    /**
     * The descriptor as bytes: tag 16 while it still lists ES_ID_Inc descriptors, else tag 2.
     */
    public final byte[] getBytes()
    {
        int tag = 2;
        int size = 2 + (url != null ? 1 + url.length() : 5);
        for (int i = 0; i < tracks.size(); i++)
        {
            size += getBox(i).getLength();
            if ( getBox(i) instanceof ItemSlot )
            {
                tag = 16;
            }
        }
        for (int i = 0; i < descriptors.size(); i++)
        {
            size += ((MediaTrack) descriptors.elementAt(i)).getLength();
        }
        byte bytes[] = new byte[1 + MediaTrack.sizeOfSize(size) + size];
        BitStream bitStream = new BitStream(bytes);
        bitStream.writeBits(tag, 8);
        MediaTrack.writeSize(bitStream, size);
        bitStream.writeBits(objectDescriptorId, 10);
        bitStream.writeBit(url != null);
        bitStream.writeBit(inlineProfiles);
        bitStream.writeBits(15, 4);
        if ( url != null )
        {
            bitStream.writeBits(url.length(), 8);
            bitStream.writeByteString(url, url.length());
        }
        else
        {
            bitStream.writeBytes(profiles, 0, 5);
        }
        for (int i = 0; i < tracks.size(); i++)
        {
            getBox(i).write(bitStream);
        }
        for (int i = 0; i < descriptors.size(); i++)
        {
            ((MediaTrack) descriptors.elementAt(i)).write(bitStream);
        }
        return bytes;
    }
}
