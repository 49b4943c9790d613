/*
 * Holds an MP4 iSFM box: three bytes after the full-box header. These are a flag byte whose top
 * bit marks selective encryption, the IV length, and the key indicator length. readFrom and
 * writeTo handle them in that order, and getDataSize counts the three bytes.
 */
package unnamed;

import java.io.DataInput;
import java.io.IOException;
import java.io.RandomAccessFile;

public class Mp4SfmBox extends FullBox
{
    private boolean selectiveEncryption;
    private int ivLength;
    private int keyIndicatorLength;

    public Mp4SfmBox() throws BoxException
    {
        addChild(null, "iSFM", null);
    }

    public Mp4SfmBox(int indicatorLength) throws BoxException
    {
        // No selective encryption and an IV length of 0.
        this(false, 0, indicatorLength);
    }

    public Mp4SfmBox(boolean selectiveEncryption, int ivFieldSize, int keyIndicatorLength) throws BoxException
    {
        addChild(null, "iSFM", null);
        this.selectiveEncryption = selectiveEncryption;
        ivLength = ivFieldSize;
        this.keyIndicatorLength = keyIndicatorLength;
    }

    public final int getKeyIndicatorLength()
    {
        return keyIndicatorLength;
    }

    public final int getIvLength()
    {
        return ivLength;
    }

    public final boolean isSelectiveEncryption()
    {
        return selectiveEncryption;
    }
    
   
    public final long getDataSize()
    {
        long val = super.getDataSize();
        val += 3;
        return val;
    }

    public final long readFrom(DataInput stream, long offset, long limit) throws IOException,
            BoxException
    {
        super.readFrom(stream, offset, limit);
        // Only bit 0x80 is tested; the other seven bits are ignored.
        selectiveEncryption = (stream.readByte() & 0x80) == 128;
        ivLength = stream.readByte();
        keyIndicatorLength = stream.readByte();
        // Reports the whole limit as consumed, whatever the header and the three bytes took.
        return limit;
    }

    public final String toString()
    {
        return new StringBuffer("IsmaSampleFormatAtom ").append(super.toString()).toString();
    }

    public final void writeTo(RandomAccessFile file) throws IOException,
            BoxException
    {
        super.writeTo(file);
        int flag = 0;
        if (selectiveEncryption)
        {
            // The flag byte is either 0x80 or 0, and its low seven bits are always written as
            // zero.
            flag |= 0x80;
        }
        file.writeByte(flag);
        file.writeByte(ivLength);
        file.writeByte(keyIndicatorLength);
    }
}
