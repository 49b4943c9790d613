/*
 * Timed header whose initMediaHeader sets start and end times and replaces mediaData with an empty
 * IndexTable.
 */
package unnamed;

public class MediaHeader extends TimedBase {

    public IndexTable mediaData;

    public final void initMediaHeader(int m, long n) {
        initMediaHeader((long) m, n);
    }

    public final void initMediaHeader(long m, long n) {
        setStartAndEnd(m, n);
        mediaData = new IndexTable();
    }
}
