package unnamed;

import java.io.DataInput;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * A box whose body starts with an 8-bit version and 24 bits of flags.
 */
public class FullBox extends Mpeg4Box {

	private int version;

	private int flags;

	public final int getVersion() {
		return version;
	}

	public final int getFlags() {
		return flags;
	}

	public final void init(int version, int flags) {
		this.version = version;
		this.flags = flags;
	}

	public long getDataSize() {
		return 4L;
	}

	/**
	 * Returns 4, the bytes of version and flags.
	 */
	public long readFrom(DataInput in, long pos, long len) throws IOException, BoxException {
		if (len < 4L)
			throw new BoxException();
		int versionAndFlags = in.readInt();
		version = versionAndFlags >>> 24;
		flags = versionAndFlags & 0xffffff;
		return 4L;
	}

	public void writeTo(RandomAccessFile out) throws IOException, BoxException {
		writeHeader(out);
		out.writeInt(version << 24 | flags & 0xffffff);
	}

	public String toString() {
		return new StringBuffer("Version: ").append(version).append(" Flags: ").append(flags)
				.toString();
	}
}
