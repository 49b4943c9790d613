package unnamed;

/**
 * One command of an object descriptor stream access unit: a tag, an expandable size and a body. A
 * command of a tag that no subclass reads keeps its body as read.
 */
public class Payload
{
    private int tag;
    private byte body[];

    public Payload(int tag, byte body[])
    {
        this.tag = tag;
        this.body = body;
    }

    /**
     * Reads the next command of the stream: an object descriptor update (tag 1), an ES
     * descriptor update (3), a remove command (2 or 4), or any other.
     */
    public static Payload read(BitStream bitStream) throws BitStreamException
    {
        int tag = bitStream.readBits(8);
        int size = MediaTrack.readSize(bitStream);
        int end = bitStream.bitsRemaining() - 8 * size;
        if ( tag == 1 )
        {
            return new PayloadContainer(bitStream, end);
        }
        if ( tag == 3 )
        {
            return new UpdateEsdCommand(bitStream, end);
        }
        byte body[] = new byte[size];
        bitStream.readBytes(body, 0, size);
        if ( tag == 2 || tag == 4 )
        {
            return new TimedCommand(tag, body);
        }
        return new Payload(tag, body);
    }

    public final int getTag()
    {
        return tag;
    }

    public final byte[] getBody()
    {
        return body;
    }

    /**
     * The size of the body in bytes.
     */
    public int getSize()
    {
        return body.length;
    }

    /**
     * Writes the body.
     */
    public void write(BitStream bitStream)
    {
        bitStream.writeBytes(body, 0, body.length);
    }

    public final int getLength()
    {
        int size = getSize();
        return 1 + MediaTrack.sizeOfSize(size) + size;
    }

    public final void writeCommand(BitStream bitStream)
    {
        bitStream.writeBits(tag, 8);
        MediaTrack.writeSize(bitStream, getSize());
        write(bitStream);
    }
}
