package unnamed;

import java.util.Vector;

/**
 * The DecoderConfigDescriptor (tag 4) of an ES descriptor: object type, stream type, buffer size,
 * bit rates and the decoder specific info.
 */
public class TrackBox
{
    private int objectType;
    private int streamType;
    private boolean upStream;
    private int bufferSize;
    private int maxBitrate;
    private int avgBitrate;
    private SampleEntry sampleEntry;
    private Vector descriptors = new Vector();
    private long duration;

    /**
     * Reads the descriptor, tag included.
     */
    public TrackBox(BitStream bitStream) throws BitStreamException
    {
        bitStream.readBits(8);
        int size = MediaTrack.readSize(bitStream);
        int end = bitStream.bitsRemaining() - 8 * size;
        objectType = bitStream.readBits(8);
        streamType = bitStream.readBits(6);
        upStream = bitStream.readBit();
        bitStream.readBit();
        bufferSize = bitStream.readBits(24);
        maxBitrate = bitStream.readBits(32);
        avgBitrate = bitStream.readBits(32);
        while ( bitStream.bitsRemaining() > end )
        {
            if ( bitStream.readBits(8) == 5 )
            {
                byte info[] = new byte[MediaTrack.readSize(bitStream)];
                bitStream.readBytes(info, 0, info.length);
                sampleEntry = new SampleEntry(info);
            }
            else
            {
                bitStream.skipBits(-8);
                descriptors.addElement(MediaTrack.readDescriptor(bitStream));
            }
        }
    }

    public TrackBox(int objectType, int streamType, int bufferSize, SampleEntry info)
    {
        this.objectType = objectType;
        this.streamType = streamType;
        this.bufferSize = bufferSize;
        this.sampleEntry = info;
    }

    /**
     * The descriptor of an H.264 track. The picture size and depth are the sample entry's; the
     * descriptor has no field for them.
     */
    public TrackBox(int objectType, int streamType, int width, int height, int depth, AvcDecoderConfig config)
    {
        this.objectType = objectType;
        this.streamType = streamType;
        this.sampleEntry = config;
    }

    private final int getBodySize()
    {
        int size = 13;
        if ( sampleEntry != null )
        {
            int infoSize = sampleEntry.getSize();
            size += 1 + MediaTrack.sizeOfSize(infoSize) + infoSize;
        }
        for (int i = 0; i < descriptors.size(); i++)
        {
            size += ((MediaTrack) descriptors.elementAt(i)).getLength();
        }
        return size;
    }

    public final int getLength()
    {
        int size = getBodySize();
        return 1 + MediaTrack.sizeOfSize(size) + size;
    }

    public final void write(BitStream bitStream)
    {
        bitStream.writeBits(4, 8);
        MediaTrack.writeSize(bitStream, getBodySize());
        bitStream.writeBits(objectType, 8);
        bitStream.writeBits(streamType, 6);
        bitStream.writeBit(upStream);
        bitStream.writeBit(true);
        bitStream.writeBits(bufferSize, 24);
        bitStream.writeBits(maxBitrate, 32);
        bitStream.writeBits(avgBitrate, 32);
        if ( sampleEntry != null )
        {
            bitStream.writeBits(5, 8);
            MediaTrack.writeSize(bitStream, sampleEntry.getSize());
            sampleEntry.write(bitStream);
        }
        for (int i = 0; i < descriptors.size(); i++)
        {
            ((MediaTrack) descriptors.elementAt(i)).write(bitStream);
        }
    }

    public final int getObjectType()
    {
        return objectType;
    }

    public final int getStreamType()
    {
        return streamType;
    }

    public final SampleEntry getSampleEntry()
    {
        return sampleEntry;
    }

    /**
     * The decoder specific info decoded: the AudioSpecificConfig of MPEG-4 audio, the visual object
     * sequence header of MPEG-4 visual; any other as it is.
     */
    public final Object getDescriptor() throws BitStreamException
    {
        if ( sampleEntry == null )
        {
            return null;
        }
        BitStream bitStream = new BitStream(sampleEntry.getHeaderBytes());
        if ( objectType == 64 )
        {
            return new AudioSpecificConfig(bitStream);
        }
        if ( objectType == 32 )
        {
            SampleEntry header = new SampleEntry();
            header.read(bitStream);
            return header;
        }
        return sampleEntry;
    }

    public final int getMaxSampleSize()
    {
        return bufferSize;
    }

    public final int getBitrate()
    {
        return avgBitrate;
    }

    /**
     * The peak bit rate, bits per second.
     */
    public final int getTimeScale()
    {
        return maxBitrate;
    }

    public final long getTime()
    {
        return duration;
    }

    public final void setDuration(long duration)
    {
        this.duration = duration;
    }
}
