package unnamed;

/**
 * A width and a height in pixels.
 */
public class VideoSize
{
    public int width;
    public int height;

    public VideoSize(int width, int height)
    {
        this.width = width;
        this.height = height;
    }

    public final void set(int width, int height)
    {
        this.width = width;
        this.height = height;
    }
}
