/*
 * Keeps a true/false flag per sample, with syncCount tracking how many are true. Reading turns the
 * stored 1-based sync sample numbers into flags, and writing turns the true flags back into
 * numbers. getDataSize and writeTo share two rules. With no sync sample, sample 0 is first marked
 * sync. When every sample is sync the box is left out: getDataSize returns -8 and writeTo writes
 * nothing.
 */
package unnamed;

import java.io.DataInput;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Vector;

public class SyncSampleBox extends FullBox {

	private Vector syncFlags = new Vector();
	private int syncCount;

	public SyncSampleBox() throws BoxException {
		addChild(null, "stss", null);
	}

	public final boolean isSync(int sampleNumber) {
		if (sampleNumber >= syncFlags.size()) {
			return false;
		} else {
			return ((Boolean) syncFlags.elementAt(sampleNumber))
					.booleanValue();
		}
	}

	public final long getDataSize() {
		if (syncCount == 0) {
			setSync(0, true);
		}
		if (syncCount == syncFlags.size()) {
			return -8L;
		}
		return super.getDataSize() + 4L + 4 * syncCount;
	}

	public final long readFrom(DataInput in, long pos, long len)
			throws IOException, BoxException {
		long sizeRead = super.readFrom(in, pos, len);
		syncCount = in.readInt();
		if (syncCount < 0 || syncCount > (len - sizeRead - 4L) / 4) {
			throw new BoxException();
		}
		int lastIndex = 0;
		for (int i = 0; i < syncCount; i++) {
			// Gaps between listed numbers are filled with false, so entries 1 and 4 give true,
			// false, false, true.
			int index = in.readInt() - 1;
			for (int j = lastIndex; j < index; j++) {
				syncFlags.addElement(Boolean.FALSE);
			}
			syncFlags.addElement(Boolean.TRUE);
			lastIndex = index + 1;
		}
		// One false flag is appended after the last listed sample.
		syncFlags.addElement(Boolean.FALSE);
		sizeRead += 4L;
		sizeRead += 4 * syncCount;
		return sizeRead;
	}

	public final void setSync(int sampleNumber, boolean isSync) {
		// Only a number equal to the list size appends; any larger number makes Vector.elementAt
		// throw.
		if (sampleNumber == syncFlags.size()) {
			syncFlags.addElement(isSync ? Boolean.TRUE : Boolean.FALSE);
		} else {
			// A replaced true flag is removed from syncCount before the new value is counted.
			if (((Boolean) syncFlags.elementAt(sampleNumber))
					.booleanValue()) {
				syncCount--;
			}
			syncFlags.setElementAt(isSync ? Boolean.TRUE : Boolean.FALSE,
					sampleNumber);
		}
		if (isSync) {
			syncCount++;
		}
	}

	public final String toString() {
		return new StringBuffer("SyncSample ").append(super.toString())
				.append(" SyncSample count: ").append(syncCount).toString();
	}

	public final void writeTo(RandomAccessFile out) throws IOException,
			BoxException {
		if (syncCount == 0) {
			setSync(0, true);
		}
		if (syncCount == syncFlags.size()) {
			return;
		}
		super.writeTo(out);
		out.writeInt(syncCount);
		for (int i = 0; i < syncFlags.size(); i++) {
			if (((Boolean) syncFlags.elementAt(i)).booleanValue()) {
				// Stored numbers are 1-based.
				out.writeInt(i + 1);
			}
		}
	}

}
