package unnamed;

import java.io.DataInput;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * A box of a type the registry does not know: its body is kept as it was read and written back
 * unchanged.
 */
public class Mp4UnknownBox extends Mpeg4Box {

	protected byte[] data = new byte[0];

	public long getDataSize() {
		return data.length;
	}

	public long readFrom(DataInput in, long pos, long len) throws IOException, BoxException {
		if (len > Integer.MAX_VALUE)
			throw new BoxException();
		data = new byte[(int) len];
		in.readFully(data);
		return len;
	}

	public void writeTo(RandomAccessFile out) throws IOException, BoxException {
		writeHeader(out);
		out.write(data);
	}

	public String toString() {
		return new StringBuffer("Unknown ").append(getName()).append(" length: ").append(data.length)
				.toString();
	}
}
