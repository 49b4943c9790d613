package unnamed;

import java.io.DataInput;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * The hint media header: PDU sizes and bit rates of the hint stream.
 */
public class Mp4HintMediaHeaderBox extends FullBox {

	private short maxPduSize;

	private short avgPduSize;

	private int maxBitrate;

	private int avgBitrate;

	private int slidingAvgBitrate;

	public Mp4HintMediaHeaderBox() throws BoxException {
		addChild(null, "hmhd", null);
	}

	public final void init(int version, short maxPduSize, short avgPduSize, int maxBitrate,
			int avgBitrate, int slidingAvgBitrate) {
		init(version, 0);
		this.maxPduSize = maxPduSize;
		this.avgPduSize = avgPduSize;
		this.maxBitrate = maxBitrate;
		this.avgBitrate = avgBitrate;
		this.slidingAvgBitrate = slidingAvgBitrate;
	}

	public final long getDataSize() {
		return super.getDataSize() + 16L;
	}

	public final long readFrom(DataInput in, long pos, long len) throws IOException, BoxException {
		long read = super.readFrom(in, pos, len);
		if (len - read < 16L)
			throw new BoxException();
		maxPduSize = in.readShort();
		avgPduSize = in.readShort();
		maxBitrate = in.readInt();
		avgBitrate = in.readInt();
		slidingAvgBitrate = in.readInt();
		return read + 16L;
	}

	public final String toString() {
		return new StringBuffer("HintMediaHeader ").append(super.toString()).append(" MaxPDU: ")
				.append(maxPduSize).append(" AvgPDU: ").append(avgPduSize).append(" MaxBitrate: ")
				.append(maxBitrate).append(" AvgBitrate: ").append(avgBitrate).toString();
	}

	public final void writeTo(RandomAccessFile out) throws IOException, BoxException {
		super.writeTo(out);
		out.writeShort(maxPduSize);
		out.writeShort(avgPduSize);
		out.writeInt(maxBitrate);
		out.writeInt(avgBitrate);
		out.writeInt(slidingAvgBitrate);
	}
}
