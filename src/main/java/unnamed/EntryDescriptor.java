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
        objectHeader = ImageFormat.readToStartCode(bitStream);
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
