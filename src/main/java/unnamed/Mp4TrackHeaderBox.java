package unnamed;

import java.io.DataInput;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * The track header: times, track id and duration. Layer, volume, matrix and size are kept as
 * the 60 bytes that follow the duration.
 */
public class Mp4TrackHeaderBox extends FullBox {

	private long creationTime;

	private long modificationTime;

	private int trackId;

	private long duration;

	private byte[] layout = new byte[60];

	public Mp4TrackHeaderBox() throws BoxException {
		addChild(null, "tkhd", null);
	}

	/**
	 * A new enabled track, in movie and preview, with a unity matrix; sound tracks get full
	 * volume.
	 */
	public Mp4TrackHeaderBox(long creationTime, int trackId, int handlerType) throws BoxException {
		addChild(null, "tkhd", null);
		init(creationTime > 0xffffffffL ? 1 : 0, 7);
		this.creationTime = creationTime;
		modificationTime = creationTime;
		this.trackId = trackId;
		// 'soun'
		if (handlerType == 0x736f756e)
			layout[12] = 1;
		// the matrix starts at byte 16: 1.0, 1.0 and 1.0 (2.30 fixed point) on its diagonal
		layout[17] = 1;
		layout[33] = 1;
		layout[48] = 0x40;
	}

	public final int getId() {
		return trackId;
	}

	public final long getDuration() {
		return duration;
	}

	public final void setDuration(long duration) {
		this.duration = duration;
	}

	public final long getDataSize() {
		return super.getDataSize() + 80L + (getVersion() == 0 ? 0 : 12);
	}

	public final long readFrom(DataInput in, long pos, long len) throws IOException, BoxException {
		long read = super.readFrom(in, pos, len);
		if (len - read < 80 + (getVersion() == 0 ? 0 : 12))
			throw new BoxException();
		if (getVersion() == 0) {
			creationTime = in.readInt() & 0xffffffffL;
			modificationTime = in.readInt() & 0xffffffffL;
			trackId = in.readInt();
			in.readInt();
			duration = in.readInt() & 0xffffffffL;
		} else {
			creationTime = in.readLong();
			modificationTime = in.readLong();
			trackId = in.readInt();
			in.readInt();
			duration = in.readLong();
		}
		in.readFully(layout);
		return read + 80L + (getVersion() == 0 ? 0 : 12);
	}

	public final String toString() {
		return new StringBuffer("TrackHeader ").append(super.toString()).append(" Creation: ")
				.append(creationTime).append(" Modification: ").append(modificationTime)
				.append(" TrackID: ").append(trackId).append(" Duration: ").append(duration)
				.toString();
	}

	public final void writeTo(RandomAccessFile out) throws IOException, BoxException {
		super.writeTo(out);
		if (getVersion() == 0) {
			out.writeInt((int) creationTime);
			out.writeInt((int) modificationTime);
			out.writeInt(trackId);
			out.writeInt(0);
			out.writeInt((int) duration);
		} else {
			out.writeLong(creationTime);
			out.writeLong(modificationTime);
			out.writeInt(trackId);
			out.writeInt(0);
			out.writeLong(duration);
		}
		out.write(layout);
	}
}
