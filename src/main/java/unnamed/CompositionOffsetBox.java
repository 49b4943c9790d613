/*
 * Keeps one composition offset per sample. Reading expands the run-length (count, offset) pairs
 * into per-sample values, and sizing or writing collapses them back into runs. addOffset appends
 * in sample order and returns the new sample's index. getDataSize and writeTo both rely on
 * countRuns, so the declared size matches the pairs written.
 */
package unnamed;

import java.io.DataInput;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Vector;

public class CompositionOffsetBox extends FullBox {

	/**
	 * One boxed Integer per sample, in sample order; equal neighbours are kept so the runs can be
	 * rebuilt.
	 */
	private Vector sampleOffsets = new Vector();

	public CompositionOffsetBox() throws BoxException {
		addChild(null, "ctts", null);
	}

	public final int addOffset(int offset) {
		sampleOffsets.addElement(new Integer(offset));
		return sampleOffsets.size() - 1;
	}

	/**
	 * A run ends wherever the offset changes, so the result is the number of changes plus one;
	 * offsets 0,2,2,0 change twice and give 3, and an empty list gives 0.
	 */
	private final int countRuns() {
		int runs = 0;
		if (sampleOffsets.isEmpty()) {
			return 0;
		}
		int lastOffset = getOffset(0);
		int lastCount = 1;
		for (int index = 1; index < sampleOffsets.size(); index++) {
			int offset = getOffset(index);
			if (offset != lastOffset) {
				runs++;
			}
			lastOffset = offset;
		}
		return runs + 1;
	}

	public final int getOffset(int index) {
		if (index >= 0 && index < sampleOffsets.size()) {
			Integer offset = (Integer) sampleOffsets.elementAt(index);
			return offset.intValue();
		} else {
			return 0;
		}
	}

	public final long getDataSize() {
		// 4 bytes for the entry count plus 8 per (count, offset) pair.
		return super.getDataSize() + 4L + 8 * countRuns();
	}

	public final long readFrom(DataInput in, long pos, long len)
			throws IOException, BoxException {
		long sizeRead = super.readFrom(in, pos, len);
		int compositionOffsetCount = in.readInt();
		// The declared pair count must fit in the bytes left after the header and the 4-byte
		// count, at 8 bytes per pair.
		if (compositionOffsetCount < 0
				|| compositionOffsetCount > (len - sizeRead - 4L) / 8) {
			throw new BoxException();
		}
		for (int i = 0; i < compositionOffsetCount; i++) {
			int count = in.readInt();
			int offset = in.readInt();
			// A count that is negative or above 2^20 is taken as stored in the other byte order,
			// so both fields are byte-swapped; a stored 0x01000000 becomes 1.
			if (count < 0 || count > (1 << 20)) {
				count = Integer.reverseBytes(count);
				offset = Integer.reverseBytes(offset);
			}
			// A count still out of range after swapping rejects the box rather than expanding a
			// huge run.
			if (count < 0 || count > (1 << 20)) {
				throw new BoxException();
			}
			for (int j = 0; j < count; j++) {
				sampleOffsets.addElement(new Integer(offset));
			}
		}
		sizeRead += 4L;
		sizeRead += 8 * compositionOffsetCount;
		return sizeRead;
	}

	public final String toString() {
		return new StringBuffer("CompositionOffset ").append(super.toString())
				.append(" CompositionOffset count: ").append(countRuns())
				.toString();
	}

	public final void writeTo(RandomAccessFile out) throws IOException,
			BoxException {
		super.writeTo(out);
		int count = countRuns();
		out.writeInt(count);
		if (count == 0) {
			return;
		}
		// The walk tracks the current run's value and length and emits a pair each time the value
		// changes; offsets 0,2,2,0 produce (1,0), (2,2), (1,0).
		int lastOffset = getOffset(0);
		int lastCount = 1;
		int offset = 0;
		for (int index = 1; index < sampleOffsets.size(); index++) {
			offset = getOffset(index);
			if (offset != lastOffset) {
				out.writeInt(lastCount);
				out.writeInt(lastOffset);
				lastCount = 0;
			}
			lastOffset = offset;
			lastCount++;
		}
		// The last run is never closed inside the loop, so it is written here.
		out.writeInt(lastCount);
		out.writeInt(lastOffset);
	}
}
