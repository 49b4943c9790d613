package unnamed;

import java.io.DataInput;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * The sound media header: the stereo balance.
 */
public class Mp4SoundMediaHeaderBox extends FullBox {

	private short balance;

	public Mp4SoundMediaHeaderBox() throws BoxException {
		addChild(null, "smhd", null);
	}

	public final long getDataSize() {
		return super.getDataSize() + 4L;
	}

	public final long readFrom(DataInput in, long pos, long len) throws IOException, BoxException {
		long read = super.readFrom(in, pos, len);
		if (len - read < 4L)
			throw new BoxException();
		balance = in.readShort();
		in.readShort();
		return read + 4L;
	}

	public final String toString() {
		return new StringBuffer("SoundMediaHeader ").append(super.toString()).append(" Balance: ")
				.append(balance).toString();
	}

	public final void writeTo(RandomAccessFile out) throws IOException, BoxException {
		super.writeTo(out);
		out.writeShort(balance);
		out.writeShort(0);
	}
}
