package unnamed;

/**
 * The MPEG-4 visual object header (start code 0x1B5) of a video object, followed by the video
 * object itself.
 */
public class EntryDescriptor
{
    private byte objectHeader[];
    private ImageDescription image;

    /**
     * A video object with no identifier and no signal type: visual object type 1 and the stuffing
     * bits up to the byte boundary.
     */
    public EntryDescriptor(ImageDescription image)
    {
        this.objectHeader = new byte[] { 0x09 };
        this.image = image;
    }

    public EntryDescriptor(BitStream bitStream)
    {
        if ( bitStream.readBits(32) != 437 )
        {
            throw new BitStreamException("no visual object start code");
        }
        // the header's fields (identifier, type, signal type, stuffing) run up to the next start code
        int count = 0;
        while ( bitStream.bitsRemaining() >= 32 )
        {
            int prefix = bitStream.readBits(24);
            bitStream.skipBits(-24);
            if ( prefix == 1 )
            {
                break;
            }
            bitStream.skipBits(8);
            count++;
        }
        bitStream.skipBits(-8 * count);
        objectHeader = new byte[count];
        bitStream.readBytes(objectHeader, 0, count);
        image = new ImageDescription(bitStream);
    }

    public final ImageDescription getImageDescription()
    {
        return image;
    }

    public final int getSize()
    {
        return 4 + objectHeader.length + image.getSize();
    }

    public final void write(BitStream bitStream)
    {
        bitStream.writeBits(437, 32);
        bitStream.writeBytes(objectHeader, 0, objectHeader.length);
        image.write(bitStream);
    }
}
