package unnamed;

import java.io.DataInput;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * One entry of an MP4 box tree: its type name, its parent, the uuid of a uuid box, its length with
 * header, and how it is read and written.
 */
public interface ArchiveEntry {

	String getName();

	ArchiveEntry getParent();

	byte[] getBytes();

	long getLength();

	/**
	 * Sets the parent, the type name and the uuid (null unless the type is "uuid").
	 */
	void addChild(ArchiveEntry parent, String name, byte[] uuid) throws BoxException;

	/**
	 * Reads the body of length len that starts at file position pos, and returns the bytes read.
	 */
	long readFrom(DataInput in, long pos, long len) throws IOException, BoxException;

	void writeTo(RandomAccessFile out) throws IOException, BoxException;
}
