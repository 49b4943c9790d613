/*
 * Holds the payload of an MP4 esds box as raw bytes after the full-box header. readFrom fills it
 * from the stream, setData and setDescriptor fill it from memory, and getDescriptor parses it into
 * a new MediaTrack on each call. data stays null until one of these runs, and size, text and
 * writing all need it.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.IOException;
import java.io.RandomAccessFile;

public class Mp4EsDescriptorBox extends FullBox
{
    private byte data[];
    
    public Mp4EsDescriptorBox() throws BoxException
    {
        addChild(null, "esds", null);
    }

    
    public final byte[] getData()
    {
        // Returns a copy, so callers cannot change the stored bytes.
        byte copy[] = new byte[data.length];
        System.arraycopy(data, 0, copy, 0, data.length);
        return copy;
    }

    
    public final MediaTrack getDescriptor()
            throws BitStreamException
    {
        MediaTrack mpeg4esdescriptor;
        mpeg4esdescriptor = new MediaTrack(data, data.length);
        return mpeg4esdescriptor;
    }

    public final long getDataSize()
    {
        return super.getDataSize() + (long) data.length;
    }

    
    public final long readFrom(DataInput input, long offset, long limit)
            throws IOException, BoxException
    {
        // The base class reads the full-box header and returns its byte count; the payload is
        // whatever remains.
        long headerSize = super.readFrom(input, offset, limit);
        if ( limit < 0L )
        {
            throw new IOException();
        }
        long dataLength;
        // The payload must fit an int-sized array and cannot be negative.
        if ( (dataLength = limit - headerSize) > 0x7fffffffL || dataLength < 0L )
        {
            throw new BoxException();
        }
        else
        {
            data = readData(input, (int) dataLength);
            return headerSize + dataLength;
        }
    }

    private static byte[] readData(DataInput input, int length) throws IOException
    {
        // Reads in 8 KB chunks, so the buffer grows with the bytes actually read rather than being
        // sized from length at once. 20000 bytes arrive as 8192, 8192 and 3616, and a short stream
        // ends in EOFException from readFully.
        byte chunk[] = new byte[8192];
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, chunk.length));
        int remaining = length;
        while ( remaining > 0 )
        {
            int count = Math.min(remaining, chunk.length);
            input.readFully(chunk, 0, count);
            out.write(chunk, 0, count);
            remaining -= count;
        }
        return out.toByteArray();
    }

    public final void setData(byte bytes[], int length)
    {
        // Copies only the first length bytes, so length may be shorter than the array.
        data = new byte[length];
        System.arraycopy(bytes, 0, data, 0, length);
    }

    public final void setDescriptor(MediaTrack descriptor)
            throws BitStreamException
    {
        if ( descriptor == null )
        {
            throw new BitStreamException();
        }
        else
        {
            byte bytes[] = descriptor.toByteArray();
            setData(bytes, bytes.length);
            return;
        }
    }

    
    public final String toString()
    {
        return new StringBuffer(" ESD: ").append(super.toString()).append(" Data length: ").append(data.length).toString();
    }

    public final void writeTo(RandomAccessFile file) throws IOException,
            BoxException
    {
        super.writeTo(file);
        file.write(data, 0, data.length);
    }

  
}
