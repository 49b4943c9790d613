package unnamed;

/**
 * Holds a small character buffer.
 */
public class FourCc
{
    /**
     */
    public char[] buffer;


    /**
     * Replaces the buffer with four zero characters.
     */
    public final void clear()
    {
        buffer = new char[4];
        buffer[0] = 0;
        buffer[1] = 0;
        buffer[2] = 0;
        buffer[3] = 0;
    }
}
