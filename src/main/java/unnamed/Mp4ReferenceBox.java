package unnamed;

import java.io.DataInput;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * One track reference of a type (dpnd, hint, ipir, mpod, sync): the ids of the referenced
 * tracks.
 */
public class Mp4ReferenceBox extends Mpeg4Box {

	private int[] trackIds = new int[0];

	public Mp4ReferenceBox() {
	}

	public Mp4ReferenceBox(String type) throws BoxException {
		addChild(null, type, null);
	}

	public final int getValue(int index) throws BoxException {
		if (index < 0 || index >= trackIds.length)
			throw new BoxException("Track Reference does not exist");
		return trackIds[index];
	}

	/**
	 * Adds a referenced track id; returns its index counted from 1, as ES_ID_Ref descriptors and
	 * hint sample constructors count them.
	 */
	public final int addTrackId(int trackId) {
		int[] ids = new int[trackIds.length + 1];
		System.arraycopy(trackIds, 0, ids, 0, trackIds.length);
		ids[trackIds.length] = trackId;
		trackIds = ids;
		return ids.length;
	}

	public final int getCount() {
		return trackIds.length;
	}

	public final long getDataSize() {
		return 4L * trackIds.length;
	}

	public final long readFrom(DataInput in, long pos, long len) throws IOException, BoxException {
		if (len / 4 > Integer.MAX_VALUE)
			throw new BoxException();
		trackIds = new int[(int) (len / 4)];
		for (int i = 0; i < trackIds.length; i++)
			trackIds[i] = in.readInt();
		return 4L * trackIds.length;
	}

	public final String toString() {
		return new StringBuffer("TrackReference ").append(getName()).append(" count: ")
				.append(trackIds.length).toString();
	}

	public final void writeTo(RandomAccessFile out) throws IOException, BoxException {
		writeHeader(out);
		for (int i = 0; i < trackIds.length; i++)
			out.writeInt(trackIds[i]);
	}
}
