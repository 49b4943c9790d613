package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Media data copied into a streamed media data box; copyTo returns the number of bytes written.
 */
public interface ChunkSource {

	long copyTo(RandomAccessFile out) throws IOException;
}
