package unnamed;

import java.io.DataInput;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * The iods box: the initial object descriptor of the movie, kept as its encoded bytes.
 */
public class Mp4IodsBox extends FullBox {

	private byte[] data = new byte[0];

	public Mp4IodsBox() throws BoxException {
		addChild(null, "iods", null);
	}

	public final byte[] getData() {
		byte[] copy = new byte[data.length];
		System.arraycopy(data, 0, copy, 0, data.length);
		return copy;
	}

	public final void setData(byte[] bytes, int length) {
		data = new byte[length];
		System.arraycopy(bytes, 0, data, 0, length);
	}

	public final long getDataSize() {
		return super.getDataSize() + data.length;
	}

	public final long readFrom(DataInput in, long pos, long len) throws IOException, BoxException {
		long read = super.readFrom(in, pos, len);
		if (len - read > Integer.MAX_VALUE)
			throw new BoxException();
		data = new byte[(int) (len - read)];
		in.readFully(data);
		return len;
	}

	public final String toString() {
		return new StringBuffer(" IOD: ").append(super.toString()).append(" Data length: ")
				.append(data.length).toString();
	}

	public final void writeTo(RandomAccessFile out) throws IOException, BoxException {
		super.writeTo(out);
		out.write(data, 0, data.length);
	}
}
