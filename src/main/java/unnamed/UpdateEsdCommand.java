package unnamed;

import java.util.Vector;

/**
 * The ES descriptor update command (tag 3): an object descriptor ID, then the ES descriptors, or in
 * an MP4 file the ES_ID_Ref descriptors, of the streams it updates.
 */
public class UpdateEsdCommand extends Payload
{
    private int objectDescriptorId;
    private Vector slots = new Vector();

    /**
     * Reads the body of the command, which ends where the stream has end bits left.
     */
    public UpdateEsdCommand(BitStream bitStream, int end) throws BitStreamException
    {
        super(3, null);
        objectDescriptorId = bitStream.readBits(10);
        while ( bitStream.bitsRemaining() >= end + 16 )
        {
            slots.addElement(MediaTrack.readDescriptor(bitStream));
        }
        bitStream.skipBits(bitStream.bitsRemaining() - end);
    }

    public final int getCount()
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

    public final int getSize()
    {
        int bits = 10;
        for (int i = 0; i < slots.size(); i++)
        {
            bits += 8 * getStreamRef(i).getLength();
        }
        return (bits + 7) / 8;
    }

    public final void write(BitStream bitStream)
    {
        bitStream.writeBits(objectDescriptorId, 10);
        for (int i = 0; i < slots.size(); i++)
        {
            getStreamRef(i).write(bitStream);
        }
        bitStream.flush();
    }
}
