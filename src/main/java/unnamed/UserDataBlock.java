/*
 * Reads and writes a byte-aligned block that starts with the 32-bit code 434 and runs until the
 * next 24-bit start code prefix, keeping the bytes in between.
 */
package unnamed;

import java.util.Vector;

public class UserDataBlock
{
    private int dataLength;
    private byte data[];
    
    
    public UserDataBlock(BitStream bitstream)
    {
        read(bitstream);
    }

    public final void read(BitStream bitstream)
    {
        bitstream.byteAlign();
        // 434 is the start code of this block; anything else is left unread
        if ( bitstream.readBits(32) != 434 )
        {
            // Rewinds so the code stays for another reader. dataLength stays 0, so write and
            // getSize treat the block as empty.
            bitstream.skipBits(-32);
            return;
        }
        Vector vector = new Vector();
        do
        {
            // stop at the next start code prefix
            if ( bitstream.readBits(24) == 1 )
            {
                break;
            }
            // Not a prefix, so the 24 bits are rewound and one byte is taken; the bytes AA BB 00
            // 00 01 yield AA BB.
            bitstream.skipBits(-24);
            vector.addElement(new Byte((byte) bitstream.readBits(8)));
        } while (true);
        // Leaves the prefix unread for the next parser.
        bitstream.skipBits(-24);
        dataLength = vector.size();
        data = new byte[dataLength];
        for (int i = 0; i < dataLength; i++)
        {
            data[i] = ((Byte) vector.elementAt(i)).byteValue();
        }

        vector.removeAllElements();
        vector = null;
    }

    public final void write(BitStream bitstream)
    {
        if ( dataLength > 0 )
        {
            bitstream.byteAlign();
            bitstream.writeBits(434, 32);
            for (int i = 0; i < dataLength; i++)
            {
                bitstream.writeBits(data[i], 8);
            }

            return;
        }
        else
        {
            return;
        }
    }

    public final int getSize()
    {
        if ( dataLength > 0 )
        {
            return 4 + dataLength;
        }
        else
        {
            return 0;
        }
    }


}
