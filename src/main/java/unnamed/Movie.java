package unnamed;

/**
 * The atoms of an MP4 file as IsoParser reads them: one trak atom a track, in file order.
 */
public class Movie
{
    public int fileSize;

    /** Number of trak atoms found; only the first tracks.length are kept. */
    public int trackCount;

    public Atom[] tracks;

    public Movie(int capacity)
    {
        tracks = new Atom[capacity];
    }
}
