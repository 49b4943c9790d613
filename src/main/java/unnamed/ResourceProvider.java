package unnamed;

import java.io.IOException;

/**
 * Serves the bytes of the resources it has opened, each known by an int handle.
 */
public interface ResourceProvider {

	/** Reads up to length bytes of the resource into dst at offset; -1 at its end. */
	public int read(int handle, byte[] dst, int offset, int length) throws IOException;

	public void close(int handle) throws IOException;
}
