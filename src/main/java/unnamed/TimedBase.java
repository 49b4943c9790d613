/*
 * Base for timed objects, holding a start time, an end time that getFilePosition returns (-1 until
 * set), and flags.
 */
package unnamed;

public abstract class TimedBase {

    private long endTime = -1;

    private long startTime = 0;

    private int flags = 0;

    public final long getFilePosition() {
        return endTime;
    }

    public final int getStartTimeAsInt() {
        // The shift is nonzero for any value outside 0 to 2147483647, so both 2147483648 and -5
        // return -1.
        if (startTime >> 31 != 0) {
            return -1;
        } else {
            return (int) startTime;
        }
    }

    public final int getFlags() {
        return flags;
    }

    public final void setStartTime(int n) {
        startTime = n;
        endTime = -1;
    }

    public final void setStartAndEnd(int m, long n) {
        startTime = m;
        endTime = n;
    }

    public final void setStartAndEnd(long m, long n) {
        startTime = m;
        endTime = n;
    }

    public final void setFlags(int n) {
        flags = n;
    }
}
