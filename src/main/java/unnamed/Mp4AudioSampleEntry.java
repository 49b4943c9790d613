/*
 * Models an MP4 audio sample entry box, named mp4a or, when a protection scheme is given, enca.
 * readFrom parses a 28-byte fixed part, plus 16 more bytes when the version field is nonzero, then
 * hands the rest to the container for child boxes. addChild keeps esds, protection and wave boxes
 * in typed fields. The getters take decoder data from esds first and the wave box second, and
 * protection details from the protection box, falling back to zero or false without one. writeTo
 * emits a fixed 28-byte part followed by every child.
 */
package unnamed;

import java.io.DataInput;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Enumeration;

public class Mp4AudioSampleEntry extends Mp4Container implements SampleDescription
{
    private short dataReferenceIndex;
    private Mp4EsDescriptorBox esDescriptor;
    private Mp4ProtectionSchemeInfoBox protection;
    private Mp4WaveBox soundExtension;

    public Mp4AudioSampleEntry() throws BoxException
    {
        addChild(null, "mp4a", null);
    }

    public Mp4AudioSampleEntry(short referenceIndex, byte data[], int dsiLength, int schemeType) throws BoxException
    {
        if (schemeType > 0)
        {
            // With a scheme, the protection box is appended before the esds box, so the children
            // and the written output keep that order.
            addChild(null, "enca", null);
            protection = new Mp4ProtectionSchemeInfoBox("mp4a", schemeType);
            appendChild(protection);
        }
        else
        {
            addChild(null, "mp4a", null);
        }
        setDataReferenceIndex(referenceIndex);
        Mp4EsDescriptorBox descriptorBox = new Mp4EsDescriptorBox();
        descriptorBox.setData(data, dsiLength);
        setEsDescriptor(descriptorBox);
    }

    public final byte[] getDecoderSpecificInfo()
    {
        byte result[] = null;
        if (esDescriptor != null)
        {
            result = esDescriptor.getData();
        }
        else if (soundExtension != null)
        {
            result = soundExtension.getData();
        }
        return result;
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
        MediaTrack retVal = null;
        if (esDescriptor != null)
        {
            retVal = esDescriptor.getDescriptor();
        }
        else if (soundExtension != null)
        {
            retVal = soundExtension.getDescriptor();
        }
        return retVal;
    }

    public final int getSchemeVersion()
    {
        if (protection != null)
        {
            return protection.getSchemeVersion();
        }
        else
        {
            return 0;
        }
    }

    public final int getSchemeType()
    {
        int retVal = 0;
        if ( protection != null )
        {
            retVal = protection.getSchemeType();
        }
        return retVal;
    }

    public final boolean isEncrypted()
    {
        boolean retVal = false;
        if ( protection != null )
        {
            retVal = protection.isEncrypted();
        }
        return retVal;
    }

    /**
     * Only records the three known box types in typed fields and appends nothing itself;
     * setEsDescriptor does the appending, and other types are not recorded.
     */
    public final void addChild(ArchiveEntry child) throws BoxException
    {
        if ( child instanceof Mp4EsDescriptorBox )
        {
            esDescriptor = (Mp4EsDescriptorBox) child;
        }
        else if ( child instanceof Mp4ProtectionSchemeInfoBox )
        {
            protection = (Mp4ProtectionSchemeInfoBox)child;
        }
        else if ( child instanceof Mp4WaveBox )
        {
            soundExtension = (Mp4WaveBox)child;
        }
    }

    public final boolean getFlagTwo()
    {
        return protection != null && protection.isSelectiveEncryption();
    }

    public final int getBitsOne()
    {
        return protection == null ? 0 : protection.getIvLength();
    }

    public final int getBitsTwo()
    {
        return protection == null ? 0 : protection.getKeyIndicatorLength();
    }

    public final boolean hasProtection()
    {
        return protection != null;
    }
 
    public final long getDataSize()
    {
        return super.getDataSize() + 28L;
    }

    public final long readFrom(DataInput input, long offset, long limit)
            throws IOException, BoxException
    {
        long result;
        if ( limit < 28L )
        {
            // A body under 28 bytes is skipped whole and reported as consumed, leaving every field
            // at its previous value.
            input.skipBytes((int) limit);
            result = limit;
            return result;
        }
        result = limit;
        input.readShort();
        input.readShort();
        input.readShort();
        // The index is kept zero-based: a stored 1 becomes 0 and writeTo adds the 1 back. A stored
        // 0 is rejected.
        dataReferenceIndex = (short)(input.readShort() - 1);
        if ( dataReferenceIndex < 0 )
        {
            throw new BoxException();
        }
        int headerSize = 28;
        // This int and the next four cover 20 bytes after the index, making 28 with the 8 before
        // it. A nonzero first int adds 16 more bytes, so that header is 44 bytes.
        int versionnumber = input.readInt();
        input.readInt();
        input.readInt();
        input.readInt();
        input.readInt();
        if ( versionnumber != 0 )
        {
            input.readInt();
            input.readInt();
            input.readInt();
            input.readInt();
            headerSize += 16;
        }
        long remaining = limit - headerSize;
        // The children must use exactly what remains. With limit 64 and version 0, 36 bytes go to
        // the container, and any count other than 36 throws IOException.
        if ( remaining - super.readFrom(input, offset + (long) headerSize, remaining) != 0L )
        {
            throw new IOException();
        }
        return result;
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
        // Stores the typed reference, appends the box as a child, and then passes this entry to
        // the box's three-argument addChild.
        addChild(esdescriptor);
        appendChild(esdescriptor);
        esdescriptor.addChild(this, esdescriptor.getName(), esdescriptor.getBytes());
    }

    public final void setDecoderConfig(MediaTrack decoderConfig)
            throws BitStreamException
    {
        // Needs an esds box to have been set or read beforehand.
        esDescriptor.setDescriptor(decoderConfig);
    }

    
    public final String toString()
    {
        return new StringBuffer("AudioSampleEntry: DataReferenceIndex: ").append(dataReferenceIndex).append(super.toString()).toString();
    }

    public final void writeTo(RandomAccessFile file)
            throws IOException, BoxException
    {
        writeHeader(file);
        file.writeShort(0);
        file.writeShort(0);
        file.writeShort(0);
        // Converts back to the one-based index stored in the file.
        file.writeShort(dataReferenceIndex + 1);
        file.writeInt(0);
        file.writeInt(0);
        // Channel count 2 and sample size 16 are written regardless of what readFrom saw.
        file.writeShort(2);
        file.writeShort(16);
        file.writeInt(0);
        // The sample rate is written as 16.16 fixed point: the media timescale, taken from the
        // media box four parents up, fills the upper 16 bits and the fraction is 0. The entry must
        // sit in that box tree when it is written.
        file.writeShort((short) ((Mp4MediaBox)getParent().getParent().getParent().getParent()).getMediaHeader().getTimescale());
        file.writeShort(0);
        // every child box, as getDataSize counts them: esds, sinf and any other kept as read
        for (Enumeration e = children(); e.hasMoreElements();)
        {
            ((ArchiveEntry) e.nextElement()).writeTo(file);
        }
    }

 
}
