package unnamed;

/**
 * The bytes of an H.264 sequence parameter set NAL unit.
 */
public class SequenceParameterSet
{
    private byte data[];

    public SequenceParameterSet(byte bytes[], int offset, int length)
    {
        data = new byte[length];
        System.arraycopy(bytes, offset, data, 0, length);
    }

    public final byte[] getFirst()
    {
        return data;
    }

    public final int getSecond()
    {
        return data.length;
    }
}
