package unnamed;

import java.io.DataInput;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.Vector;

/**
 * An H.264 visual sample entry ('avc1', or 'enc1' when encrypted): the visual sample entry fields,
 * then its child boxes. The 'avcC' child, kept as read, holds the NAL unit length size and the
 * sequence and picture parameter sets.
 */
public class Mp4AvcSampleEntry extends Mp4Container implements SampleDescription
{
    private short dataReferenceIndex;
    private byte header[] = new byte[70];
    private int nalLengthSize;
    private Vector sequenceParams = new Vector();
    private Vector pictureParams = new Vector();
    private Mp4ProtectionSchemeInfoBox protection;

    public Mp4AvcSampleEntry() throws BoxException
    {
        addChild(null, "avc1", null);
    }

    /**
     * A new entry of 320 by 240 pixels, 24 bits deep, with one sequence and one picture parameter
     * set and NAL units with 4-byte lengths.
     */
    public Mp4AvcSampleEntry(short referenceIndex, int schemeType, byte sps[], int spsLength, byte pps[], int ppsLength,
            int time) throws BoxException
    {
        if ( schemeType > 0 )
        {
            addChild(null, "enc1", null);
            protection = new Mp4ProtectionSchemeInfoBox("avc1", schemeType);
            appendChild(protection);
        }
        else
        {
            addChild(null, "avc1", null);
        }
        dataReferenceIndex = referenceIndex;
        byte fields[] = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 64, 0, (byte) 240, 0, 72, 0, 0, 0, 72, 0, 0, 0,
                0, 0, 0, 0, 1 };
        System.arraycopy(fields, 0, header, 0, fields.length);
        header[66] = 0;
        header[67] = 24;
        header[68] = -1;
        header[69] = -1;
        Mp4UnknownBox config = new Mp4UnknownBox();
        config.addChild(this, "avcC", null);
        config.data = new AvcDecoderConfig(new SequenceParameterSet(sps, 0, spsLength),
                new PictureParameterSet(pps, 0, ppsLength)).getHeaderBytes();
        addChild(config);
        appendChild(config);
    }

    public final void addChild(ArchiveEntry child) throws BoxException
    {
        if ( child instanceof Mp4ProtectionSchemeInfoBox )
        {
            protection = (Mp4ProtectionSchemeInfoBox) child;
        }
        else if ( child instanceof Mp4UnknownBox && child.getName().equals("avcC") )
        {
            byte data[] = ((Mp4UnknownBox) child).data;
            if ( data.length < 7 )
            {
                throw new BoxException();
            }
            nalLengthSize = (data[4] & 3) + 1;
            int position = 5;
            for (int set = 0; set < 2; set++)
            {
                Vector sets = set == 0 ? sequenceParams : pictureParams;
                int count = data[position++] & (set == 0 ? 0x1f : 0xff);
                for (int i = 0; i < count; i++)
                {
                    int length = (data[position] & 0xff) << 8 | data[position + 1] & 0xff;
                    byte unit[] = new byte[length];
                    System.arraycopy(data, position + 2, unit, 0, length);
                    sets.addElement(unit);
                    position += 2 + length;
                }
            }
        }
    }

    public final int getWidth()
    {
        return (header[16] & 0xff) << 8 | header[17] & 0xff;
    }

    public final int getHeight()
    {
        return (header[18] & 0xff) << 8 | header[19] & 0xff;
    }

    public final int getDepth()
    {
        return (header[66] & 0xff) << 8 | header[67] & 0xff;
    }

    public final int getNalLengthSize()
    {
        return nalLengthSize;
    }

    public final byte[] getSpsData(int index)
    {
        return (byte[]) sequenceParams.elementAt(index);
    }

    public final int getSpsLength(int index)
    {
        return getSpsData(index).length;
    }

    public final byte[] getPpsData(int index)
    {
        return (byte[]) pictureParams.elementAt(index);
    }

    public final int getPpsLength(int index)
    {
        return getPpsData(index).length;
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
        throw new BoxException("an AVC sample entry has no ES descriptor");
    }

    public final boolean isEncrypted()
    {
        return protection != null && protection.isEncrypted();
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

    public final long getDataSize()
    {
        return super.getDataSize() + 78L;
    }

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
