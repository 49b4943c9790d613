package unnamed;

/**
 * Receives the messages of an AVgenConverter: level 0 info, 1 warning, 2 error, 100 done.
 */
public interface ProgressListener
{
    public void logMessage(Object origin, int level, String message);
}
