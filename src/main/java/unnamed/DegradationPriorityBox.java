/*
 * Holds one 16-bit priority per sample with no stored count: reading sizes the table from the
 * bytes left in the box, and writing emits only the stored shorts after the inherited header.
 */
package unnamed;

import java.io.DataInput;
import java.io.IOException;
import java.io.RandomAccessFile;

public class DegradationPriorityBox extends FullBox {

	private int sampleCount = 0;
	private short[] priorities = new short[64];

	public DegradationPriorityBox() throws BoxException {
		addChild(null, "stdp", null);
	}

	/**
	 * Grows the backing array until sampleCount is a valid slot, stores the value and returns its
	 * index.
	 */
	public final int addPriority(short data) {
		while (priorities.length <= sampleCount) {
			priorities = ArrayUtils.growShortArray(priorities);
		}
		priorities[sampleCount] = data;
		sampleCount++;
		return sampleCount - 1;
	}

	public final short getPriority(int index) {
		return priorities[index];
	}

	public final long getDataSize() {
		return super.getDataSize() + 2 * sampleCount;
	}

	public final long readFrom(DataInput in, long pos, long len)
			throws IOException, BoxException {
		long sizeRead = super.readFrom(in, pos, len);
		long remaining = len - sizeRead;
		if (remaining < 0 || remaining / 2 > Integer.MAX_VALUE) {
			throw new BoxException();
		}
		// Each entry is two bytes, so 10 remaining bytes give 5 priorities; an odd trailing byte
		// is neither read nor counted in the returned size.
		sampleCount = (int) (remaining / 2);
		priorities = new short[sampleCount];
		for (int i = 0; i < sampleCount; i++) {
			priorities[i] = in.readShort();
		}
		sizeRead += 2 * sampleCount;
		return sizeRead;
	}

	public final String toString() {
		return new StringBuffer("DegradationPriority ").append(super.toString())
				.append(" sampleCount: ").append(sampleCount).toString();
	}

	public final void writeTo(RandomAccessFile out) throws IOException,
			BoxException {
		super.writeTo(out);
		for (int i = 0; i < sampleCount; i++) {
			out.writeShort(priorities[i]);
		}
	}

}
