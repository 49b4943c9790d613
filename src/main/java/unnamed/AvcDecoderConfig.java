package unnamed;

/**
 * The decoder specific info of an H.264 stream: an AVC decoder configuration record with one
 * sequence and one picture parameter set, NAL units with 4-byte lengths.
 */
public class AvcDecoderConfig extends SampleEntry
{
    private SequenceParameterSet sequenceParams;
    private PictureParameterSet pictureParams;

    public AvcDecoderConfig(SequenceParameterSet sequenceParams, PictureParameterSet pictureParams)
    {
        this.sequenceParams = sequenceParams;
        this.pictureParams = pictureParams;
    }

    public final SequenceParameterSet getSequenceParams()
    {
        return sequenceParams;
    }

    public final PictureParameterSet getPictureParams()
    {
        return pictureParams;
    }

    public final int getSize()
    {
        return 11 + sequenceParams.getSecond() + pictureParams.getSecond();
    }

    public final void write(BitStream bitStream)
    {
        byte sps[] = sequenceParams.getFirst();
        bitStream.writeBits(1, 8);
        // profile, profile compatibility and level are the three bytes after the SPS NAL header
        bitStream.writeBytes(sps, 1, 3);
        bitStream.writeBits(0xff, 8);
        bitStream.writeBits(0xe1, 8);
        bitStream.writeBits(sequenceParams.getSecond(), 16);
        bitStream.writeBytes(sps, 0, sequenceParams.getSecond());
        bitStream.writeBits(1, 8);
        bitStream.writeBits(pictureParams.getSecond(), 16);
        bitStream.writeBytes(pictureParams.getFirst(), 0, pictureParams.getSecond());
    }
}
