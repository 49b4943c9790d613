package unnamed;

import java.util.Vector;

/**
 * An MPEG-4 descriptor on a bit stream: a tag, an expandable size and a body. As itself it is the
 * ES_Descriptor (tag 3) with its decoder configuration and SL configuration; descriptors of other
 * tags keep their body as read. Subclasses read the body in acquire, write it in release and give
 * its size in getSize.
 */
public class MediaTrack
{
    protected BitStream stream;
    protected int size;
    private int tag;
    private int esId;
    private int dependsOnEsId = -1;
    private String url;
    private int ocrEsId = -1;
    private int priority;
    private TrackBox details;
    private TrackSettings settings;
    private Vector descriptors = new Vector();
    private byte body[];

    /**
     * Starts a descriptor whose tag has just been read from the stream: reads its size.
     */
    public MediaTrack(BitStream bitStream, int tag) throws BitStreamException
    {
        this.stream = bitStream;
        this.tag = tag;
        this.size = readSize(bitStream);
    }

    /**
     * Reads an ES_Descriptor, tag included, from the first length bytes.
     */
    public MediaTrack(byte data[], int length) throws BitStreamException
    {
        byte bytes[] = new byte[length];
        System.arraycopy(data, 0, bytes, 0, length);
        stream = new BitStream(bytes);
        tag = stream.readBits(8);
        if ( tag != 3 )
        {
            throw new BitStreamException("not an ES descriptor: tag " + tag);
        }
        size = readSize(stream);
        acquire();
    }

    /**
     * Reads an ES_Descriptor and gives it the ES_ID of the track it describes.
     */
    public MediaTrack(int trackId, byte data[], int length) throws BitStreamException
    {
        this(data, length);
        esId = trackId;
    }

    public MediaTrack(int esId, TrackBox details, TrackSettings settings)
    {
        this.tag = 3;
        this.esId = esId;
        this.details = details;
        this.settings = settings;
    }

    /**
     * Reads the next descriptor of the stream, tag included, as the class its tag names.
     */
    public static MediaTrack readDescriptor(BitStream bitStream) throws BitStreamException
    {
        int tag = bitStream.readBits(8);
        MediaTrack descriptor;
        switch (tag)
        {
        case 14:
            descriptor = new ItemSlot(bitStream);
            break;
        case 15:
            descriptor = new StreamReference(bitStream);
            break;
        case 66:
            descriptor = new RawDataBox(bitStream);
            break;
        case 67:
            descriptor = new Int24Box(bitStream);
            break;
        case 68:
            descriptor = new LanguageStringBox(bitStream);
            break;
        default:
            descriptor = new MediaTrack(bitStream, tag);
            break;
        }
        int end = bitStream.bitsRemaining() - 8 * descriptor.size;
        descriptor.acquire();
        // a body longer than what the class reads is skipped
        if ( bitStream.bitsRemaining() > end )
        {
            bitStream.skipBits(bitStream.bitsRemaining() - end);
        }
        return descriptor;
    }

    public static int readSize(BitStream bitStream)
    {
        int value = 0;
        int next;
        do
        {
            next = bitStream.readBits(8);
            value = value << 7 | next & 0x7f;
        } while ( (next & 0x80) != 0 );
        return value;
    }

    public static void writeSize(BitStream bitStream, int value)
    {
        for (int shift = 7 * (sizeOfSize(value) - 1); shift > 0; shift -= 7)
        {
            bitStream.writeBits(value >> shift & 0x7f | 0x80, 8);
        }
        bitStream.writeBits(value & 0x7f, 8);
    }

    public static int sizeOfSize(int value)
    {
        int count = 1;
        while ( (value >>= 7) != 0 )
        {
            count++;
        }
        return count;
    }

    /**
     * Reads the body of size bytes.
     */
    public void acquire() throws BitStreamException
    {
        if ( tag != 3 )
        {
            body = new byte[size];
            stream.readBytes(body, 0, size);
            return;
        }
        int end = stream.bitsRemaining() - 8 * size;
        esId = stream.readBits(16);
        boolean dependsOn = stream.readBit();
        boolean hasUrl = stream.readBit();
        boolean hasOcr = stream.readBit();
        priority = stream.readBits(5);
        if ( dependsOn )
        {
            dependsOnEsId = stream.readBits(16);
        }
        if ( hasUrl )
        {
            url = stream.readByteString(stream.readBits(8));
        }
        if ( hasOcr )
        {
            ocrEsId = stream.readBits(16);
        }
        while ( stream.bitsRemaining() > end )
        {
            int nextTag = stream.readBits(8);
            stream.skipBits(-8);
            if ( nextTag == 4 )
            {
                details = new TrackBox(stream);
            }
            else if ( nextTag == 6 )
            {
                settings = new TrackSettings(stream);
            }
            else
            {
                descriptors.addElement(readDescriptor(stream));
            }
        }
    }

    /**
     * Writes the body.
     */
    public void release()
    {
        if ( tag != 3 )
        {
            stream.writeBytes(body, 0, body.length);
            return;
        }
        stream.writeBits(esId, 16);
        stream.writeBit(dependsOnEsId >= 0);
        stream.writeBit(url != null);
        stream.writeBit(ocrEsId >= 0);
        stream.writeBits(priority, 5);
        if ( dependsOnEsId >= 0 )
        {
            stream.writeBits(dependsOnEsId, 16);
        }
        if ( url != null )
        {
            stream.writeBits(url.length(), 8);
            stream.writeByteString(url, url.length());
        }
        if ( ocrEsId >= 0 )
        {
            stream.writeBits(ocrEsId, 16);
        }
        if ( details != null )
        {
            details.write(stream);
        }
        if ( settings != null )
        {
            settings.write(stream);
        }
        for (int i = 0; i < descriptors.size(); i++)
        {
            ((MediaTrack) descriptors.elementAt(i)).write(stream);
        }
    }

    /**
     * The size of the body in bytes.
     */
    public int getSize()
    {
        if ( tag != 3 )
        {
            return body.length;
        }
        int result = 3;
        if ( dependsOnEsId >= 0 )
        {
            result += 2;
        }
        if ( url != null )
        {
            result += 1 + url.length();
        }
        if ( ocrEsId >= 0 )
        {
            result += 2;
        }
        if ( details != null )
        {
            result += details.getLength();
        }
        if ( settings != null )
        {
            result += settings.getLength();
        }
        for (int i = 0; i < descriptors.size(); i++)
        {
            result += ((MediaTrack) descriptors.elementAt(i)).getLength();
        }
        return result;
    }

    /**
     * The size of the whole descriptor: tag, size field and body.
     */
    public final int getLength()
    {
        int bodySize = getSize();
        return 1 + sizeOfSize(bodySize) + bodySize;
    }

    public final void write(BitStream bitStream)
    {
        bitStream.writeBits(tag, 8);
        writeSize(bitStream, getSize());
        stream = bitStream;
        release();
    }

    public final byte[] toByteArray()
    {
        byte bytes[] = new byte[getLength()];
        write(new BitStream(bytes));
        return bytes;
    }

    public final int getTag()
    {
        return tag;
    }

    public final int getTrackNumber()
    {
        return esId;
    }

    public final void setTrackId(int trackId)
    {
        esId = trackId;
    }

    public final TrackSettings getSettings()
    {
        return settings;
    }

    public final TrackBox getDetails()
    {
        return details;
    }

    public final int getFormatId()
    {
        return details == null ? 0 : details.getObjectType();
    }

    public final int getStreamType()
    {
        return details == null ? 0 : details.getStreamType();
    }

    /**
     * 1 when the stream is protected: the descriptor points to an IPMP descriptor (tag 10).
     */
    public final int getKind()
    {
        for (int i = 0; i < descriptors.size(); i++)
        {
            if ( ((MediaTrack) descriptors.elementAt(i)).getTag() == 10 )
            {
                return 1;
            }
        }
        return 0;
    }

    public final void apply(TrackSettings settings)
    {
        this.settings = settings;
    }

    /**
     * Sets the stream priority, the low 5 bits of the flags byte.
     */
    public final void setFlags(int flags)
    {
        priority = flags & 0x1f;
    }
}
