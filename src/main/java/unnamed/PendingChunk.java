package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Media data whose bytes are written only when the media data box is written.
 */
public interface PendingChunk {

	void writeTo(RandomAccessFile out) throws IOException;
}
