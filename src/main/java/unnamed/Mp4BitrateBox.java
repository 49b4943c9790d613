/*
 * Holds an MP4 btrt box: bufferSizeDB, maxBitrate and avgBitrate as three 32-bit values, read and
 * written in that order after the box header, for a 12-byte body.
 */
package unnamed;

import java.io.DataInput;
import java.io.IOException;
import java.io.RandomAccessFile;

public class Mp4BitrateBox extends Mpeg4Box
{
    private int bufferSizeDB;
    private int maxBitrate;
    private int avgBitrate;

    
    public Mp4BitrateBox() throws BoxException
    {
        addChild(null, "btrt", null);
    }

    public Mp4BitrateBox(int bufferSize, int maxBitrate_, int avgBitrate_) throws BoxException
    {
        addChild(null, "btrt", null);
        bufferSizeDB = bufferSize;
        maxBitrate = maxBitrate_;
        avgBitrate = avgBitrate_;
    }
    
    
    public final int getAvgBitrate()
    {
        return avgBitrate;
    }

    
    public final int getBufferSizeDB()
    {
        return bufferSizeDB;
    }

    public final int getMaxBitrate()
    {
        return maxBitrate;
    }

    
    public final String describeFields()
    {
        StringBuffer buffer = new StringBuffer();
        // For 100, 200 and 300 this yields " (bufferSizeDB='100', maxBitrate=200',
        // avgBitrate=300)".
        buffer.append(" (bufferSizeDB='");
        buffer.append(bufferSizeDB);
        buffer.append("', maxBitrate=");
        buffer.append(maxBitrate);
        buffer.append("', avgBitrate=");
        buffer.append(avgBitrate);
        buffer.append(")");
        return buffer.toString();
    }

    public final long getDataSize()
    {
        // Adds the 12 field bytes, returned by getHeaderSize, to what the base class counts.
        return super.getDataSize() + getHeaderSize();
    }

    
    public final long getHeaderSize()
    {
        return 12L;
    }

    public final long readFrom(DataInput input, long offset, long limit)
            throws IOException, BoxException
    {
        long bytesRead;
        // readFields returns the length it was given, not the 12 bytes it reads, so the whole
        // limit is reported as consumed.
        if (limit < (bytesRead = readFields(input, (int) limit)))
        {
            throw new IOException();
        }
        else
        {
            return bytesRead;
        }
    }

    public final int readFields(DataInput input, int length) throws IOException, BoxException
    {
        // Fewer than 12 bytes cannot hold the three fields.
        if (length < getHeaderSize())
        {
            throw new IOException();
        }
        bufferSizeDB = input.readInt();
        maxBitrate = input.readInt();
        avgBitrate = input.readInt();
        return length;
    }

    public final String toString()
    {
        return new StringBuffer(String.valueOf(super.toString())).append(describeFields()).toString();
    }

    public final void writeTo(RandomAccessFile file) throws IOException,
            BoxException
    {
        super.writeHeader(file);
        writeFields(file);
    }

    public final void writeFields(RandomAccessFile file) throws IOException,
            BoxException
    {
        file.writeInt(bufferSizeDB);
        file.writeInt(maxBitrate);
        file.writeInt(avgBitrate);
    }

   
}
