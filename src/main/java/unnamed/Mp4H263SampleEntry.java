package unnamed;

import java.io.DataInput;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Enumeration;

/**
 * An H.263 visual sample entry ('h263'): the visual sample entry fields, then its child boxes
 * ('d263' and others) kept as read. Its decoder configuration is in those boxes, not in an ES
 * descriptor.
 */
public class Mp4H263SampleEntry extends Mp4Container implements SampleDescription
{
    private short dataReferenceIndex;
    private byte header[] = new byte[70];

    public Mp4H263SampleEntry() throws BoxException
    {
        addChild(null, "h263", null);
    }

    public final int getWidth()
    {
        return (header[16] & 0xff) << 8 | header[17] & 0xff;
    }

    public final int getHeight()
    {
        return (header[18] & 0xff) << 8 | header[19] & 0xff;
    }

    public final String getSampleType()
    {
        return getName();
    }

    public final short getDataReferenceIndex()
    {
        return dataReferenceIndex;
    }

    public final byte[] getDecoderSpecificInfo()
    {
        return null;
    }

    public final void setDecoderSpecificInfo(short referenceIndex, byte data[], int length) throws BoxException
    {
        throw new BoxException("an H.263 sample entry has no ES descriptor");
    }

    public final boolean isEncrypted()
    {
        return false;
    }

    public final boolean getFlagTwo()
    {
        return false;
    }

    public final int getBitsOne()
    {
        return 0;
    }

    public final int getBitsTwo()
    {
        return 0;
    }

    public final long getDataSize()
    {
        return super.getDataSize() + 78L;
    }

    /**
     * The 6 reserved bytes and the data reference index, then the 70 bytes of visual fields, then
     * the child boxes.
     */
    public final long readFrom(DataInput input, long offset, long limit) throws IOException, BoxException
    {
        if ( limit < 78L )
        {
            throw new IOException();
        }
        input.skipBytes(6);
        dataReferenceIndex = (short) (input.readShort() - 1);
        input.readFully(header);
        return 78L + super.readFrom(input, offset + 78L, limit - 78L);
    }

    public final void writeTo(RandomAccessFile file) throws IOException, BoxException
    {
        writeHeader(file);
        file.write(new byte[6]);
        file.writeShort(dataReferenceIndex + 1);
        file.write(header);
        for (Enumeration e = children(); e.hasMoreElements();)
        {
            ((ArchiveEntry) e.nextElement()).writeTo(file);
        }
    }
}
