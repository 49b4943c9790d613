package unnamed;

/**
 * The mdia atom of a track: its mdhd, hdlr and minf atoms.
 */
public class Track extends Atom
{
    public Atom trackHeader;

    public Atom nameAtom;

    public Atom mediaInfo;
}
