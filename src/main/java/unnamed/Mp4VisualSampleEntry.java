/*
 * Models an MP4 visual sample entry box, named mp4v or, when a protection scheme is given, encv.
 * readFrom parses a 78-byte fixed part for the data reference index, width, height, resolutions,
 * compressor name and depth, then hands the rest to the container for child boxes. addChild keeps
 * esds and protection boxes in typed fields. writeTo emits the same 78-byte layout from the fields
 * and then every child. The protection queries fall back to zero or false when no protection box
 * exists.
 */
package unnamed;

import java.io.DataInput;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Enumeration;

public class Mp4VisualSampleEntry extends Mp4Container implements SampleDescription
{
    private short dataReferenceIndex;
    private Mp4EsDescriptorBox esDescriptor;
    private int width;
    private int height;
    private int horizResolution;
    private int vertResolution;
    private byte compressorName[];
    private int depth;
    private Mp4ProtectionSchemeInfoBox protection;

    public Mp4VisualSampleEntry() throws BoxException
    {
        // These are the defaults writeTo emits unless readFrom or setDimensions replaces them: 320
        // by 240, 0x480000 for both resolutions (72.0 in 16.16 fixed point), 32 zero bytes of
        // compressor name, and depth 24.
        width = 320;
        height = 240;
        horizResolution = 0x480000;
        vertResolution = 0x480000;
        compressorName = new byte[32];
        depth = 24;
        addChild(null, "mp4v", null);
    }

    public Mp4VisualSampleEntry(short referenceIndex, byte data[], int dsiLength, int schemeType) throws BoxException
    {
        width = 320;
        height = 240;
        horizResolution = 0x480000;
        vertResolution = 0x480000;
        compressorName = new byte[32];
        depth = 24;
        if (schemeType > 0)
        {
            // The protection box is appended before the esds box, so it is written first.
            addChild(null, "encv", null);
            protection = new Mp4ProtectionSchemeInfoBox("mp4v", schemeType);
            appendChild(protection);
        }
        else
        {
            addChild(null, "mp4v", null);
        }
        setDataReferenceIndex(referenceIndex);
        Mp4EsDescriptorBox descriptorBox = new Mp4EsDescriptorBox();
        descriptorBox.setData(data, dsiLength);
        setEsDescriptor(descriptorBox);
    }

    public final byte[] getDecoderSpecificInfo()
    {
        if (esDescriptor == null)
        {
            return null;
        }
        else
        {
            return esDescriptor.getData();
        }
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

    public final int getHeight()
    {
        return height;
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

    public final int getWidth()
    {
        return width;
    }

    public final void addChild(ArchiveEntry child) throws BoxException
    {
        // Other box types are not recorded, and this method appends nothing itself;
        // setEsDescriptor does that.
        if ( child instanceof Mp4EsDescriptorBox )
        {
            esDescriptor = (Mp4EsDescriptorBox) child;
        }
        else if ( child instanceof Mp4ProtectionSchemeInfoBox )
        {
            protection = (Mp4ProtectionSchemeInfoBox)child;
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
        // Counts the 78 fixed bytes writeTo emits before the children.
        return super.getDataSize() + 78L;
    }

    
    public final long readFrom(DataInput input, long offset, long limit)
            throws IOException, BoxException
    {
        long result;
        // A body under 78 bytes cannot hold the fixed part and throws.
        if ( limit >= 78L )
        {
            result = limit;
            input.readShort();
            input.readShort();
            input.readShort();
            // Stored one-based: a file value of 1 becomes index 0 and writeTo adds the 1 back. A
            // file value of 0 is rejected.
            dataReferenceIndex = (short)(input.readShort() - 1);
            if ( dataReferenceIndex < 0 )
            {
                throw new BoxException();
            }
            // Offsets past the index: 2 + 2 + 12 skipped bytes reach byte 24, width and height
            // take 24 to 27, and the two resolutions take 28 to 35. Then 4 + 2 skipped bytes reach
            // 42, the 32-byte name ends at 74, depth ends at 76, and the last 2 skipped bytes end
            // at 78.
            input.skipBytes(2);
            input.skipBytes(2);
            input.skipBytes(12);
            width = input.readShort();
            height = input.readShort();
            horizResolution = input.readInt();
            vertResolution = input.readInt();
            input.skipBytes(4);
            input.skipBytes(2);
            // Fills exactly 32 bytes, the array's length.
            input.readFully(compressorName);
            depth = input.readShort();
            input.skipBytes(2);
            long remaining = limit - 78L;
            // Children must consume exactly limit - 78 bytes. With limit 120 that is 42, and any
            // other count throws IOException.
            if ( remaining - super.readFrom(input, offset + 78L, remaining) == 0L )
            {
                return result;
            }
            else
            {
                throw new IOException();
            }
        }
        else
        {
            throw new IOException();
        }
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
        esdescriptor.addChild(this, esdescriptor.getName(), esdescriptor.getBytes());
    }

    public final void setDecoderSpecificInfo(short referenceIndex, byte data[], int length)
            throws BoxException
    {
        setDataReferenceIndex(referenceIndex);
        Mp4EsDescriptorBox descriptorBox = new Mp4EsDescriptorBox();
        descriptorBox.setData(data, length);
        setEsDescriptor(descriptorBox);
    }

    public final void setDecoderConfig(MediaTrack decoderConfig)
            throws BitStreamException
    {
        esDescriptor.setDescriptor(decoderConfig);
    }

    /**
     * Sets width and height only; the resolution fields keep their values.
     */
    public final void setDimensions(int horizResolutionX, int vertResolutionX)
    {
        width = horizResolutionX;
        height = vertResolutionX;
    }

    
    public final String toString()
    {
        return new StringBuffer("VisualSampleEntry: DataReferenceIndex: ").append(dataReferenceIndex).append(super.toString()).toString();
    }

    public final void writeTo(RandomAccessFile file)
            throws IOException, BoxException
    {
        writeHeader(file);
        file.writeShort(0);
        file.writeShort(0);
        file.writeShort(0);
        file.writeShort(dataReferenceIndex + 1);
        // Writes zero bytes for the fields readFrom skipped, then 1 for the 2 bytes after the 4
        // reserved ones and -1 for the last 2.
        file.writeShort(0);
        file.writeShort(0);
        file.writeInt(0);
        file.writeInt(0);
        file.writeInt(0);
        file.writeShort(width);
        file.writeShort(height);
        file.writeInt(horizResolution);
        file.writeInt(vertResolution);
        file.writeInt(0);
        file.writeShort(1);
        file.write(compressorName);
        file.writeShort(depth);
        file.writeShort(-1);
        // every child box, as getDataSize counts them: esds, sinf and any other kept as read
        for (Enumeration e = children(); e.hasMoreElements();)
        {
            ((ArchiveEntry) e.nextElement()).writeTo(file);
        }
    }

}
