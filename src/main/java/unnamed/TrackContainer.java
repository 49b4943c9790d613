/*
 * initContainer sets both times and replaces the track header, media header and sample table with
 * new objects; editList and userData stay unchanged.
 */
package unnamed;

public class TrackContainer extends TimedBase {

    public TrackHeader trackHeader;

    public MediaHeader mediaHeader;

    public Track sampleTable;

    public FlagSet editList;

    public SectionInfo userData;

    public final void initContainer(long m, long n) {
        setStartAndEnd(m, n);
        trackHeader = new TrackHeader();
        mediaHeader = new MediaHeader();
        sampleTable = new Track();
    }
}
