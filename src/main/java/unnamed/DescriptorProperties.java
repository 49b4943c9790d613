/*
 * Optionally parses a nested ImageFormat from a bit stream. It peeks at the next 32-bit code and
 * reads the block only for the codes listed below; otherwise it marks itself absent, and write and
 * getSize then emit or count nothing.
 */
package unnamed;

public class DescriptorProperties
{
    private boolean absent;
    private ImageFormat inner;
    
    public DescriptorProperties()
    {
        absent = true;
    }

    public DescriptorProperties(BitStream bitstream)
    {
        read(bitstream);
    }

    public final void read(BitStream bitstream)
    {
        // More than 32 bits must remain to peek; with 32 or fewer bits left, the block counts as
        // absent.
        if ( bitstream.bitsRemaining() > 32 )
        {
            // peek at the next start code; only 288 to 303 introduce the nested block
            int startCode = bitstream.readBits(32);
            // Rewinds so the code stays in the stream, either for ImageFormat.read or for the next
            // reader.
            bitstream.skipBits(-32);
            if ( startCode < 288 || startCode > 303 )
            {
                absent = true;
                return;
            }
            absent = false;
            inner = new ImageFormat();
            inner.read(bitstream);
        }
        else
        {
            absent = true;
            return;
        }
    }

    public final void write(BitStream bitstream)
    {
        if ( !absent )
        {
            inner.write(bitstream);
        }
    }

    public final ImageFormat getInner()
    {
        return inner;
    }

   
    public final boolean isAbsent()
    {
        return absent;
    }

    public final int getSize()
    {
        if ( !absent )
        {
            return inner.getSize();
        }
        else
        {
            return 0;
        }

    }

}
