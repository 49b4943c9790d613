package unnamed;

/**
 * The SLConfigDescriptor (tag 6) of an ES descriptor. Predefined 2, the default, is the one MP4
 * files use; predefined 0 carries its fields.
 */
public class TrackSettings
{
    private int predefined = 2;
    private int flags;
    private int timeStampResolution;
    private int ocrResolution;
    private int timeStampLength;
    private int ocrLength;
    private int auLength;
    private int instantBitrateLength;
    private int degradationPriorityLength;
    private int auSeqNumLength;
    private int packetSeqNumLength;
    public int timeScale;
    private int accessUnitDuration;
    private int compositionUnitDuration;
    private long startDecodingTime;
    private long startCompositionTime;

    public TrackSettings()
    {
    }

    /**
     * Reads the descriptor, tag included.
     */
    public TrackSettings(BitStream bitStream) throws BitStreamException
    {
        bitStream.readBits(8);
        int size = MediaTrack.readSize(bitStream);
        int end = bitStream.bitsRemaining() - 8 * size;
        predefined = bitStream.readBits(8);
        if ( predefined == 0 )
        {
            flags = bitStream.readBits(8);
            timeStampResolution = bitStream.readBits(32);
            ocrResolution = bitStream.readBits(32);
            timeStampLength = bitStream.readBits(8);
            ocrLength = bitStream.readBits(8);
            auLength = bitStream.readBits(8);
            instantBitrateLength = bitStream.readBits(8);
            degradationPriorityLength = bitStream.readBits(4);
            auSeqNumLength = bitStream.readBits(5);
            packetSeqNumLength = bitStream.readBits(5);
            bitStream.readBits(2);
            if ( (flags & 1) != 0 )
            {
                timeScale = bitStream.readBits(32);
                accessUnitDuration = bitStream.readBits(16);
                compositionUnitDuration = bitStream.readBits(16);
            }
            if ( (flags & 4) == 0 )
            {
                startDecodingTime = bitStream.readLong(timeStampLength);
                startCompositionTime = bitStream.readLong(timeStampLength);
                bitStream.byteAlign();
            }
        }
        // what the descriptor holds beyond the fields read is skipped
        bitStream.skipBits(bitStream.bitsRemaining() - end);
    }

    private final int getBodySize()
    {
        if ( predefined != 0 )
        {
            return 1;
        }
        int size = 16;
        if ( (flags & 1) != 0 )
        {
            size += 8;
        }
        if ( (flags & 4) == 0 )
        {
            size += (2 * timeStampLength + 7) / 8;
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
        bitStream.writeBits(6, 8);
        MediaTrack.writeSize(bitStream, getBodySize());
        bitStream.writeBits(predefined, 8);
        if ( predefined != 0 )
        {
            return;
        }
        bitStream.writeBits(flags, 8);
        bitStream.writeBits(timeStampResolution, 32);
        bitStream.writeBits(ocrResolution, 32);
        bitStream.writeBits(timeStampLength, 8);
        bitStream.writeBits(ocrLength, 8);
        bitStream.writeBits(auLength, 8);
        bitStream.writeBits(instantBitrateLength, 8);
        bitStream.writeBits(degradationPriorityLength, 4);
        bitStream.writeBits(auSeqNumLength, 5);
        bitStream.writeBits(packetSeqNumLength, 5);
        bitStream.writeBits(3, 2);
        if ( (flags & 1) != 0 )
        {
            bitStream.writeBits(timeScale, 32);
            bitStream.writeBits(accessUnitDuration, 16);
            bitStream.writeBits(compositionUnitDuration, 16);
        }
        if ( (flags & 4) == 0 )
        {
            bitStream.writeBits(startDecodingTime, timeStampLength);
            bitStream.writeBits(startCompositionTime, timeStampLength);
            bitStream.flush();
        }
    }
}
