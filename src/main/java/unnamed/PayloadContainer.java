package unnamed;

import java.util.Vector;

/**
 * The object descriptor update command (tag 1): the object descriptors it sends.
 */
public class PayloadContainer extends Payload
{
    private Vector groups = new Vector();

    /**
     * Reads the body of the command, which ends where the stream has end bits left.
     */
    public PayloadContainer(BitStream bitStream, int end) throws BitStreamException
    {
        super(1, null);
        while ( bitStream.bitsRemaining() > end )
        {
            groups.addElement(new ElementaryStreamGroup(bitStream));
        }
    }

    public PayloadContainer(ElementaryStreamGroup group)
    {
        super(1, null);
        groups.addElement(group);
    }

    public final int getCount()
    {
        return groups.size();
    }

    public final ElementaryStreamGroup getGroup(int index)
    {
        return (ElementaryStreamGroup) groups.elementAt(index);
    }

    public final int getSize()
    {
        int size = 0;
        for (int i = 0; i < groups.size(); i++)
        {
            size += getGroup(i).getLength();
        }
        return size;
    }

    public final void write(BitStream bitStream)
    {
        for (int i = 0; i < groups.size(); i++)
        {
            getGroup(i).write(bitStream);
        }
    }
}
