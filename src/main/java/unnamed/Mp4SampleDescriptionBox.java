package unnamed;

import java.io.DataInput;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Enumeration;

/**
 * The sample description box: version and flags, the entry count, then the entries.
 */
public class Mp4SampleDescriptionBox extends Mp4Container {

	private int version;

	public Mp4SampleDescriptionBox() throws BoxException {
		addChild(null, "stsd", null);
	}

	public final int addEntry(SampleDescription entry) throws BoxException {
		appendChild(entry);
		entry.addChild(this, entry.getName(), entry.getBytes());
		return getChildCount() - 1;
	}

	/**
	 * Null when there is no entry at the index.
	 */
	public final SampleDescription getEntry(int index) {
		if (index < 0 || index >= getChildCount())
			return null;
		return (SampleDescription) getChild(index);
	}

	public final int getEntryCount() {
		return getChildCount();
	}

	public final void setVersion(int version) {
		this.version = version;
	}

	public final long getDataSize() {
		return super.getDataSize() + 8;
	}

	public final long readFrom(DataInput in, long pos, long len) throws IOException, BoxException {
		if (len < 8)
			throw new BoxException();
		version = in.readInt() >>> 24;
		in.readInt();
		if (super.readFrom(in, pos + 8, len - 8) != len - 8)
			throw new BoxException();
		return len;
	}

	public final String toString() {
		return new StringBuffer("SampleDescription Version: ").append(version)
				.append(" entryCount(): ").append(getChildCount()).append(super.toString())
				.toString();
	}

	public final void writeTo(RandomAccessFile out) throws IOException, BoxException {
		writeHeader(out);
		out.writeInt(version << 24);
		out.writeInt(getChildCount());
		for (Enumeration e = children(); e.hasMoreElements();)
			((ArchiveEntry) e.nextElement()).writeTo(out);
	}
}
