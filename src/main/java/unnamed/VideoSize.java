package unnamed;

/**
 * A width and a height in pixels.
 */
public class VideoSize
{
    private int width;
    private int height;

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

    public final int getWidth()
    {
        return width;
    }

    public final int getHeight()
    {
        return height;
    }
}
