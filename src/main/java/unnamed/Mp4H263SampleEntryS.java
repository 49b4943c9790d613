package unnamed;

/**
 * The 3GPP H.263 visual sample entry ('s263'), laid out as 'h263'.
 */
public class Mp4H263SampleEntryS extends Mp4H263SampleEntry
{
    public Mp4H263SampleEntryS() throws BoxException
    {
        addChild(null, "s263", null);
    }
}
