package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Encodes one or more rows of pixels and writes them to a stream.
 */
public interface RowWriter
{
	/**
	 * Encode one or more rows and send them through the OutputStream.
	 * @param lines a buffer of pixels to be encoded.
	 * @param firstLine the index of the first line (Y value) in the buffer.
	 * @param lineCount the number of lines to encode.
	 * @param out the OutputStream to send the encoded rows through.
	 * @throws java.io.IOException if writing to the stream fails.
	 */
	public void writeRows(int[] lines, int firstLine, int lineCount, OutputStream out)
		throws IOException;
}
