/*
 * Adapts a ResourceProvider and an integer handle to InputStream: reads and close are forwarded
 * with the handle, and a 256-byte scratch buffer serves single-byte reads and skipping.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public class ResourceInputStream extends InputStream {
	
	public ResourceProvider source;
	public int handle;
	
	private byte[] buffer = new byte[256];
	
	public ResourceInputStream(ResourceProvider in, int handle) {
	  source = in;
		this.handle = handle;
	}
	
	public final void close() throws IOException {
		source.close(handle);
	}
	
	public final int read() throws IOException {
		// The byte is masked to 0–255 so it cannot be confused with the -1 end marker.
		if (read(buffer, 0, 1) == -1)
			return -1;
		else
			return buffer[0] & 0xFF;
	}
	
	public final int read(byte[] dst, int offset, int length) throws IOException {
		return source.read(handle, dst, offset, length);
	}
	
	/**
	 * Reads and discards pieces of at most 256 bytes until n bytes are skipped or the provider
	 * returns -1; skipping 600 reads 256, 256 and 88.
	 */
	public final long skip(long n) throws IOException {
		int bufferSize = buffer.length; 
		int skipped = 0;
		while (skipped < n) {
			int bytesRead = read(buffer, 0, (int) (n - skipped > bufferSize ? bufferSize : n - skipped));
			if (bytesRead == -1)
				break;
			skipped += bytesRead;
		}
		return skipped;
	}
	
}
