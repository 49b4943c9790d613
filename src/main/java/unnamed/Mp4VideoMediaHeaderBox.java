package unnamed;

import java.io.DataInput;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * The video media header: graphics mode and opcolor.
 */
public class Mp4VideoMediaHeaderBox extends FullBox {

	private short graphicsMode;

	private short[] opcolor = new short[3];

	public Mp4VideoMediaHeaderBox() throws BoxException {
		addChild(null, "vmhd", null);
	}

	public final long getDataSize() {
		return super.getDataSize() + 8L;
	}

	public final long readFrom(DataInput in, long pos, long len) throws IOException, BoxException {
		long read = super.readFrom(in, pos, len);
		if (len - read < 8L)
			throw new BoxException();
		graphicsMode = in.readShort();
		for (int i = 0; i < opcolor.length; i++)
			opcolor[i] = in.readShort();
		return read + 8L;
	}

	public final String toString() {
		return new StringBuffer("VideoMediaHeader ").append(super.toString())
				.append(" GraphicsMode: ").append(graphicsMode).toString();
	}

	public final void writeTo(RandomAccessFile out) throws IOException, BoxException {
		super.writeTo(out);
		out.writeShort(graphicsMode);
		for (int i = 0; i < opcolor.length; i++)
			out.writeShort(opcolor[i]);
	}
}
