/*
 * Reads and writes the movie header: creation and modification times, timescale, duration, a fixed
 * table of 19 ints and the next track ID. Version 0 stores times and duration in 32 bits and other
 * versions in 64, so getDataSize, readFrom and writeTo all use 96 bytes plus 12 for the wider
 * form. The table is never taken from the input: reading skips over it and writing emits the
 * static copy. A rewritten header therefore carries the same table whatever was read.
 */
package unnamed;

import java.io.DataInput;
import java.io.IOException;
import java.io.RandomAccessFile;

public class MovieHeaderBox extends FullBox {

    private long creationTime; 	
    private long modificationTime; 	
    private int timescale; 		
    private long duration; 		
    /**
     * 19 ints, or 76 bytes; its length also sets how many ints readFrom skips.
     */
    private static final int[] transformMatrix;
    private int nextTrackId; 	
	
    public MovieHeaderBox()
        throws BoxException
    {
        addChild(null, "mvhd", null);
    }

    public final long getDuration() {
        return duration;
    }

    public final int getNextTrackId() {
        return nextTrackId;
    }

    public final int getTimescale() {
        return timescale;
    }

    public final long getDataSize() {
        return super.getDataSize()
            + 96L + (getVersion() == 0 ? 0 : 12);
    }

    public final long readFrom(DataInput inputstream, long seek, long l)
        throws IOException, BoxException
    {
        long i = super.readFrom(inputstream, seek, l);
        // Checked before reading, so a short box fails with IOException.
        if (l - i < 96 + (getVersion() == 0 ? 0 : 12)) {
            throw new IOException();
        }
        if (getVersion() == 0) {
            // Masked so 32-bit values stay unsigned in the long.
            creationTime = inputstream.readInt() & 0xffffffffL;
            modificationTime = inputstream.readInt() & 0xffffffffL;
        } else {
            creationTime = inputstream.readLong();
            modificationTime = inputstream.readLong();
        }

        timescale = inputstream.readInt();
        if (getVersion() == 0) {
            duration = inputstream.readInt() & 0xffffffffL;
        } else {
            duration = inputstream.readLong();
        }

        // Discards as many ints as the static table holds.
        for (int j = 0; j < transformMatrix.length; j++) {
            inputstream.readInt();
        }

        nextTrackId = inputstream.readInt();
        return i + 96L + (getVersion() == 0 ? 0 : 12);
    }

    public final void initialize(int version, long ctime, long mtime, int ts, long dur) {
        super.init(version, 0);
        creationTime = ctime;
        modificationTime = mtime;
        timescale = ts;
        duration = dur;
        // New headers start track numbering at 1.
        this.nextTrackId = 1;
    }

    public final void setDuration(long duration) {
        this.duration = duration;
    }

    public final void setNextTrackId(int nextId) {
        nextTrackId = nextId;
    }

    public final String toString() {
        return new StringBuffer("MovieHeader ")
            .append(super.toString())
            .append(" Creation: ")
            .append(creationTime)
            .append(" Modification: ")
            .append(modificationTime)
            .append(" Timescale: ")
            .append(timescale)
            .append(" Duration: ")
            .append(duration)
            .append(" NextTrackID: ")
            .append(nextTrackId)
        .toString();
    }

    public final void writeTo(RandomAccessFile d)
        throws IOException, BoxException
    {
        super.writeTo(d);
        if (getVersion() == 0) {
            // Version 0 keeps only the low 32 bits.
            d.writeInt((int) creationTime);
            d.writeInt((int) modificationTime);
        } else {
            d.writeLong(creationTime);
            d.writeLong(modificationTime);
        }

        d.writeInt(timescale);
        if (getVersion() == 0) {
            d.writeInt((int) duration);
        } else {
            d.writeLong(duration);
        }
		
        for (int i = 0; i < transformMatrix.length; i++) {
            d.writeInt(transformMatrix[i]);
        }
		
        d.writeInt(nextTrackId);
    }

    static {
        transformMatrix = (new int[] { 
            0x00010000, 0x01000000, 0x00000000, 0x00000000,
            0x00010000, 0x00000000, 0x00000000,
            0x00000000, 0x00010000, 0x00000000,
            0x00000000, 0x00000000, 0x40000000,
            0x00000000, 0x00000000, 0x00000000,
            0x00000000, 0x00000000, 0x00000000
        });
    }

}
