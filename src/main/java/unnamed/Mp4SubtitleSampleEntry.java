/*
 * Models an MP4 mp4s sample entry whose only child is an esds box. readFrom reads an 8-byte fixed
 * part holding the data reference index and hands the rest to the container. writeTo emits that
 * part and then the esds box. The protection queries return fixed values because no protection box
 * is kept.
 */
package unnamed;

import java.io.DataInput;
import java.io.IOException;
import java.io.RandomAccessFile;

public class Mp4SubtitleSampleEntry extends Mp4Container implements SampleDescription
{
    private short dataReferenceIndex;
    private Mp4EsDescriptorBox esDescriptor;


    public Mp4SubtitleSampleEntry() throws BoxException
    {
        addChild(null, "mp4s", null);
    }

    public final byte[] getDecoderSpecificInfo()
    {
        byte retVal[] = null;
        if (esDescriptor != null)
        {
            retVal = esDescriptor.getData();
        }
        return retVal;
    }

    public final String getSampleType()
    {
        return this.getName();
    }

    public final short getDataReferenceIndex()
    {
        return dataReferenceIndex;
    }

    public final MediaTrack getDecoderConfig()
            throws BitStreamException
    {
        // Needs an esds box to have been set or read.
        return esDescriptor.getDescriptor();
    }

    public final int getSchemeVersion()
    {
        return 0;
    }

    public final int getSchemeType()
    {
        return 0;
    }

    public final boolean isEncrypted()
    {
        return false;
    }

    public final void addChild(ArchiveEntry child) throws BoxException
    {
        // Any child other than an esds box makes this throw BoxException, so no other box can be
        // recorded.
        if ( child instanceof Mp4EsDescriptorBox )
        {
            esDescriptor = (Mp4EsDescriptorBox) child;
        }
        else
        {
            throw new BoxException();
        }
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

    public final boolean hasProtection()
    {
        return false;
    }

   
    public final long getDataSize()
    {
        // Counts the 8 fixed bytes written before the esds box.
        return super.getDataSize() + 8L;
    }

   
    public final long readFrom(DataInput input, long offset, long limit)
            throws IOException, BoxException
    {
        long result;
        if ( limit < 8L )
        {
            // A body under 8 bytes cannot hold the fixed part.
            throw new IOException();
        }
        result = limit;
        input.readShort();
        input.readShort();
        input.readShort();
        // Stored one-based: a file value of 1 becomes index 0 and writeTo adds the 1 back. A file
        // value of 0 is rejected.
        dataReferenceIndex = (short)(input.readShort() - 1);
        if ( dataReferenceIndex < 0 )
        {
            throw new BoxException();
        }
        long remaining = limit - 8L;
        // With limit 40, 32 bytes go to the container for children, which must read all 32 or
        // IOException follows.
        if ( remaining - super.readFrom(input, offset + 8L, remaining) == 0L )
        {
            return result;
        }
        throw new IOException();
    }

    public final void setDecoderSpecificInfo(short referenceIndex, byte data[], int length)
            throws BoxException
    {
        setDataReferenceIndex(referenceIndex);
        Mp4EsDescriptorBox descriptorBox = new Mp4EsDescriptorBox();
        descriptorBox.setData(data, length);
        setEsDescriptor(descriptorBox);
    }

    /**
     * @param index The dataReferenceIndex to set.
     */
    public final void setDataReferenceIndex(short index)
    {
        dataReferenceIndex = index;
    }

    /**
     * @param esdescriptor The esDescriptor to set.
     */
    public final void setEsDescriptor(Mp4EsDescriptorBox esdescriptor)
            throws BoxException
    {
        addChild(esdescriptor);
        appendChild(esdescriptor);
        // Stores the typed reference, appends the box as a child, and then passes this entry to
        // the box's three-argument addChild.
        esdescriptor.addChild(this, esdescriptor.getName(), esdescriptor.getBytes());
    }

    public final void setDecoderConfig(MediaTrack decoderConfig)
            throws BitStreamException
    {
        esDescriptor.setDescriptor(decoderConfig);
    }

    
    public final String toString()
    {
        return new StringBuffer("MpegSampleEntry: DataReferenceIndex: ").append(dataReferenceIndex).append(super.toString()).toString();
    }

   
    public final void writeTo(RandomAccessFile file)
            throws IOException, BoxException
    {
        writeHeader(file);
        file.writeShort(0);
        file.writeShort(0);
        file.writeShort(0);
        file.writeShort(dataReferenceIndex + 1);
        // Only the esds box is written after the fixed part.
        esDescriptor.writeTo(file);
    }

   
}
