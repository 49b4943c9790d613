/*
 * Pairs a 32-bit start code, kept as its distance above 256, with an optional DescriptorProperties
 * block. A code of 261 is stored as offset 5 and written back as 256 + 5.
 */
package unnamed;

public class ImageDescription
{
    private int offset;
    private DescriptorProperties payload;

    public ImageDescription()
    {
        offset = 0;
        payload = new DescriptorProperties();
    }

    public ImageDescription(int offset, DescriptorProperties pl)
    {
        this.offset = offset;
        payload = pl;
    }

    public ImageDescription(DescriptorProperties pl)
    {
        this(0, pl);
    }

    public ImageDescription(BitStream bitstream)
    {
        read(bitstream);
    }

  
    public final DescriptorProperties getPayload()
    {
        return payload;
    }

    
    public final int getSize()
    {
        // 4 bytes for the start code plus the payload, which counts as 0 when absent.
        return 4 + payload.getSize();
    }

  
    public final void read(BitStream bitstream)
    {
        // start codes from 256 upwards; the offset is kept relative to 256
        offset = bitstream.readBits(32) - 256;
        payload = new DescriptorProperties(bitstream);
    }

    public final void write(BitStream bitstream)
    {
        bitstream.writeBits(256 + offset, 32);
        payload.write(bitstream);
    }

   
}
