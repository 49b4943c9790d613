package unnamed;

/**
 * The MPEG-4 visual object header (start code 0x1B5) of a video object, followed by the video
 * object itself.
 */
public class EntryDescriptor
{
    private int objectHeader;
    private ImageDescription image;

    /**
     * A video object with no identifier and no signal type: visual object type 1 and the stuffing
     * bits up to the byte boundary.
     */
    public EntryDescriptor(ImageDescription image)
    {
        this.objectHeader = 0x09;
        this.image = image;
    }

    public EntryDescriptor(BitStream bitStream)
    {
        if ( bitStream.readBits(32) != 437 )
        {
            throw new BitStreamException("no visual object start code");
        }
        objectHeader = bitStream.readBits(8);
        image = new ImageDescription(bitStream);
    }

    public final ImageDescription getImageDescription()
    {
        return image;
    }

    public final int getSize()
    {
        return 5 + image.getSize();
    }

    public final void write(BitStream bitStream)
    {
        bitStream.writeBits(437, 32);
        bitStream.writeBits(objectHeader, 8);
        image.write(bitStream);
    }
}
