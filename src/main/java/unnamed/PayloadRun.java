package unnamed;

import java.util.Vector;

/**
 * The commands of one object descriptor stream access unit, with its time in milliseconds and
 * whether it is a random access point.
 */
public class PayloadRun
{
    private long time;
    private boolean sync;
    private Vector payloads = new Vector();

    /**
     * Reads the commands of an access unit.
     */
    public PayloadRun(byte data[], int length) throws BitStreamException
    {
        byte bytes[] = new byte[length];
        System.arraycopy(data, 0, bytes, 0, length);
        BitStream bitStream = new BitStream(bytes);
        while ( bitStream.bitsRemaining() >= 16 )
        {
            payloads.addElement(Payload.read(bitStream));
        }
    }

    public PayloadRun(long time, Payload first)
    {
        this(time, first, false);
    }

    public PayloadRun(long time, Payload first, boolean sync)
    {
        this.time = time;
        this.sync = sync;
        payloads.addElement(first);
    }

    /**
     * Adds the command to this access unit when it is due at the same time.
     */
    public final boolean canAppend(long time, Payload payload)
    {
        if ( time != this.time )
        {
            return false;
        }
        payloads.addElement(payload);
        return true;
    }

    public final int getPayloadCount()
    {
        return payloads.size();
    }

    public final Payload getPayload(int index)
    {
        return (Payload) payloads.elementAt(index);
    }

    public final long getTime()
    {
        return time;
    }

    public final boolean getFlags()
    {
        return sync;
    }

    public final byte[] toBytes() throws BitStreamException
    {
        int size = 0;
        for (int i = 0; i < payloads.size(); i++)
        {
            size += getPayload(i).getLength();
        }
        byte bytes[] = new byte[size];
        BitStream bitStream = new BitStream(bytes);
        for (int i = 0; i < payloads.size(); i++)
        {
            getPayload(i).writeCommand(bitStream);
        }
        return bytes;
    }
}
