/*
 * Holds a track's numeric header fields and a set of three value records; reset reinitializes them
 * for reuse.
 */
package unnamed;

/** Track header. */
public class TrackHeader extends TimedBase {

    public int duration;

    public int timescale;

    public int rate;

    public int channels;

    public int sampleSize;

    /**
     * Kept separate from the flags held by TimedBase.
     */
    public int flags2;

    public int volume;

    public int bitDepth;

    public int nextTrackId;

    public int matrixType;

    public int preferredVolume;

    public int layer;

    /**
     * Null until reset is called.
     */
    public ValueRecordSet sampleTables;

    public final int getNextTrackId() {
        return nextTrackId;
    }

    public final int getDuration() {
        return duration;
    }

    public final int getTimescale() {
        return timescale;
    }

    public final int getFlags2() {
        return flags2;
    }

    public final int getVolume() {
        return volume;
    }

    public final int getLayer() {
        return layer;
    }

    public final int getBitDepth() {
        return bitDepth;
    }

    public final ValueRecordSet getSampleTables() {
        return sampleTables;
    }

    public final int getRate() {
        return rate;
    }

    public final int getChannels() {
        return channels;
    }

    public final int getSampleSize() {
        return sampleSize;
    }

    public final int getMatrixType() {
        return matrixType;
    }

    public final int getPreferredVolume() {
        return preferredVolume;
    }

    public final void reset(int m, long n) {
        // Widens the int start time to long and delegates.
        reset((long) m, n);
    }

    /**
     * Sets both times, zeroes most fields and installs a fresh ValueRecordSet with its three
     * records created. Timescale, channels and volume keep their previous values, so callers must
     * set those themselves.
     */
    public final void reset(long m, long n) {
        setStartAndEnd(m, n);
        duration = 0;
        rate = 0;
        sampleSize = 0;
        flags2 = 0;
        bitDepth = 0;
        nextTrackId = 0;
        matrixType = 0;
        preferredVolume = 0;
        layer = 0;
        sampleTables = new ValueRecordSet();
        sampleTables.initRecords();
    }
}
