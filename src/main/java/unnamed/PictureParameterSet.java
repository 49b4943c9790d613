package unnamed;

/**
 * The bytes of an H.264 picture parameter set NAL unit.
 */
public class PictureParameterSet extends SequenceParameterSet
{
    public PictureParameterSet(byte bytes[], int offset, int length)
    {
        super(bytes, offset, length);
    }
}
