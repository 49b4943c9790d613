package unnamed;

public class TimeFormat
{
    /**
     * Formats the time between two System.currentTimeMillis readings.
     */
    public static String formatElapsed(long end, long start)
    {
        return (end - start) + " ms";
    }
}
