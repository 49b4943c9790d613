/*
 * Describes one track's entries and sample buffers, plus counters such as cursor and segmentCount;
 * initTrack sizes both arrays and resets the counters.
 */
package unnamed;

public class TrackInfo2 extends TimedBase {

    public Slot entries[];

    public RecordBuffer samples[];

    public int timescale;

    public int cursor;

    public int segmentCount;

    public int sampleCount;

    public boolean enabled;

    public int duration;

    public int trackId;

    public int chunkCount;

    public int frameSize;

    public String name;

    public boolean flagged;

    public int entryCount;

    public int frameCount;

    public int padding;

    public final int getFrameSize() {
        return frameSize;
    }

    /**
     * samples[n] is null until assigned, so an unfilled slot throws NullPointerException. An n
     * outside 0 to sampleCount - 1 throws ArrayIndexOutOfBoundsException.
     */
    public final byte[] getSampleData(int n) {
        return samples[n].data;
    }

    public final Slot getEntry(int n) {
        return entries[n];
    }

    public final int getDuration() {
        return duration;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final int getSampleCount() {
        return sampleCount;
    }

    public final int getEntryCount() {
        return entryCount;
    }

    public final int getCursor() {
        return cursor;
    }

    public final int getSegmentCount() {
        return segmentCount;
    }

    public final int getFrameCount() {
        return frameCount;
    }

    public final int getTrackId() {
        return trackId;
    }

    public final int getChunkCount() {
        return chunkCount;
    }

    public final String getName() {
        return name;
    }

    public final boolean isFlagged() {
        return flagged;
    }

    public final int getPadding() {
        return padding;
    }

    public final void initTrack(int m, int n, long p_endTime) {
        // Widens the int start time to long and delegates.
        initTrack((long) m, n, p_endTime);
    }

    /**
     * Both arrays get n empty slots, and entryCount and sampleCount both become n; a negative n
     * throws NegativeArraySizeException. Fields such as timescale, duration and trackId keep their
     * old values.
     */
    public final void initTrack(long m, int n, long p_endTime) {
        setStartAndEnd(m, p_endTime);
        entryCount = n;
        entries = new Slot[entryCount];
        segmentCount = 0;
        sampleCount = n;
        samples = new RecordBuffer[sampleCount];
        cursor = 0;
    }

    public final void setCursor(int n) {
        cursor = n;
    }

    public final void setSegmentCount(int n) {
        segmentCount = n;
    }
}
