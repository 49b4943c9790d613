package unnamed;

/**
 * An MPEG-4 video object layer header (start codes 0x120 to 0x12F): its start code and the bytes
 * up to the next start code, kept as read.
 */
public class ImageFormat
{
    private int startCode;
    private byte data[] = new byte[0];

    public final void read(BitStream bitstream)
    {
        startCode = bitstream.readBits(32);
        data = readToStartCode(bitstream);
    }

    /**
     * Reads the bytes up to the next start code prefix (0x000001), or to the end of the stream.
     */
    static byte[] readToStartCode(BitStream bitstream)
    {
        int count = 0;
        while ( bitstream.bitsRemaining() >= 8 )
        {
            if ( bitstream.bitsRemaining() >= 24 )
            {
                int prefix = bitstream.readBits(24);
                bitstream.skipBits(-24);
                if ( prefix == 1 )
                {
                    break;
                }
            }
            bitstream.skipBits(8);
            count++;
        }
        bitstream.skipBits(-8 * count);
        byte bytes[] = new byte[count];
        bitstream.readBytes(bytes, 0, count);
        return bytes;
    }

    public final void write(BitStream bitstream)
    {
        bitstream.writeBits(startCode, 32);
        bitstream.writeBytes(data, 0, data.length);
    }

    public final int getSize()
    {
        return 4 + data.length;
    }
}
