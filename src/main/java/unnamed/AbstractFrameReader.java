/*
 * Base type for readers that report how many chunks a track has and the length of each, and that
 * release their resources on close.
 */
package unnamed;

import java.io.IOException;

public abstract class AbstractFrameReader {
    public abstract void close() throws IOException;

    public abstract int getChunkCount() throws BoxException;

    public abstract int getChunkLength(int index) throws BoxException;
}
