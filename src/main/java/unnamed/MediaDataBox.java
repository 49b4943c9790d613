/*
 * Holds a media data payload in one of two modes. In memory, appendBytes or readFrom add byte
 * arrays to a chunk list, readBytes copies ranges out by walking the chunks, and writeTo writes a
 * header followed by every chunk. In streaming mode, the file constructor writes the header at
 * once and records its position. writeBytes, writeBytesChunk and appendFrom then write straight to
 * that file and return each piece's file offset, and updateSize later rewrites the size. dataSize
 * counts payload bytes in both modes.
 */
package unnamed;

import java.io.DataInput;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Vector;

public class MediaDataBox extends Mpeg4Box {

	private long dataSize = 0;

	/**
	 * Entries are byte arrays or PendingChunk objects, and writeTo writes both kinds in list
	 * order.
	 */
	private Vector chunks = new Vector();
	private MediaChunk offsetTable;
	/**
	 * File position of the payload when it was read, used to map file-relative offsets to payload
	 * offsets.
	 */
	private long offsetDelta;

	private RandomAccessFile file;
	private long sizePosition;

	public MediaDataBox() throws BoxException {
		offsetTable = new MediaChunk(0L);
		addChild(null, "mdat", null);
	}

	public MediaDataBox(RandomAccessFile out) throws IOException, BoxException {
		offsetTable = new MediaChunk(0L);
		addChild(null, "mdat", null);
		file = out;
		// Recorded before the header is written so updateSize can seek back to the start of the
		// header.
		sizePosition = out.getFilePointer();
		super.writeHeader(out);
	}

	public final long appendBytes(byte[] buf, int len) throws IOException {
		byte[] data = new byte[len];
		System.arraycopy(buf, 0, data, 0, len);
		chunks.addElement(data);
		dataSize += len;
		// Returns the payload offset where the copied bytes begin, that is, the size before this
		// append.
		return dataSize - len;
	}

	public final long writeBytes(byte[] buf, int len) throws IOException {
		dataSize += len;
		long offset = file.getFilePointer();
		file.write(buf, 0, len);
		return offset;
	}

	public final boolean isAvailable(boolean absolute, long offset, int len) {
		if (!absolute) {
			// Relative offsets become payload offsets by removing the position the payload was
			// read from.
			offset -= offsetDelta;
		}
		return offset + len <= dataSize;
	}

	public final byte[] readBytes(boolean absolute, long offset, int len)
			throws BoxException {
		long runningOffset = absolute ? offset : offset - offsetDelta;
		if (runningOffset + len > dataSize) {
			throw new BoxException();
		}

		int index = 0;
		byte[] chunk = (byte[]) chunks.elementAt(index);
		// Skips whole chunks until the offset falls inside one; with chunks of 4 and 6 bytes,
		// offset 5 lands at 1 in the second chunk.
		while (runningOffset >= chunk.length) {
			runningOffset -= chunk.length;
			index++;
			chunk = (byte[]) chunks.elementAt(index);
		}
		byte[] retval = new byte[len];
		int offsetInData = 0;
		// The first copy takes what remains of the current chunk, capped at len, and the loop
		// below takes whole chunks until len runs out; offset 2 and len 5 over those chunks copies
		// 2 and then 3 bytes.
		int n = chunk.length - (int) runningOffset;
		if (len <= n) {
			n = len;
		}
		System.arraycopy(chunk, (int) runningOffset, retval, offsetInData, n);
		len -= n;
		offsetInData += n;
		while (len > 0) {
			index++;
			chunk = (byte[]) chunks.elementAt(index);
			n = chunk.length;
			if (len <= n) {
				n = len;
			}
			System.arraycopy(chunk, 0, retval, offsetInData, n);
			len -= n;
			offsetInData += n;
		}
		return retval;
	}

	public final MediaChunk getOffsetTable() {
		return offsetTable;
	}

	public final long getDataSize() {
		return super.getDataSize() + dataSize;
	}

	public final long readFrom(DataInput in, long pos, long len)
			throws IOException, BoxException {
		// A file whose samples are read from the file later keeps no media data in memory.
		if (getParent() instanceof TrackTable && !((TrackTable) getParent()).keepsMediaData()) {
			return 0L;
		}
		if (len > Integer.MAX_VALUE) {
			throw new BoxException();
		}
		byte[] data = new byte[(int) len];
		in.readFully(data);
		chunks.addElement(data);
		// The whole payload becomes a single chunk, and its file position becomes offsetDelta.
		offsetDelta = pos;
		dataSize = len;
		return len;
	}

	public final String toString() {
		return new StringBuffer("MediaData size: ").append(dataSize)
				.toString();
	}

	public final void writeTo(RandomAccessFile out) throws IOException {
		writeHeader(out);
		// The offset table's base is the first payload byte, right after the header.
		offsetTable.setBaseOffset(out.getFilePointer());

		for (int i = 0; i < chunks.size(); i++) {
			Object chunk = chunks.elementAt(i);
			if (chunk instanceof byte[]) {
				byte[] data = (byte[]) chunk;
				out.write(data, 0, data.length);
			} else if (chunk instanceof PendingChunk) {
				((PendingChunk) chunk).writeTo(out);
			}
		}

	}

	public final void updateSize() throws IOException {
		long pos = file.getFilePointer();
		file.seek(sizePosition);
		// Writes getLength as a 32-bit value at the saved header position, then restores the file
		// pointer so later appends continue where writing left off.
		file.writeInt((int) getLength());
		file.seek(pos);
	}

	public final long appendFrom(ChunkSource src) throws IOException {
		long offset = file.getFilePointer();
		// The value copyTo returns is taken as the number of bytes added.
		dataSize += src.copyTo(file);
		return offset;
	}

	public final long writeBytesChunk(byte[] buf, int len) throws IOException {
		dataSize += len;
		long offset = file.getFilePointer();
		file.write(buf, 0, len);
		return offset;
	}

}
