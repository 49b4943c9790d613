/*
 * Stores the edit list as parallel arrays of segment durations and media times plus a vector of
 * rates, all indexed by entry. The box version picks the field width: 32-bit times in version 0
 * and 64-bit otherwise. getDataSize, readFrom and writeTo apply the same rule so sizes and bytes
 * agree. Rates are held as doubles and converted to a signed 16.16 fixed-point pair on read and
 * write.
 */
package unnamed;

import java.io.DataInput;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Vector;

public class EditListBox extends FullBox {

	public int entryCount = 0;
	public long[] segmentDurations = new long[64];
	public long[] mediaTimes = new long[64];
	private Vector rates = new Vector();

	public EditListBox() throws BoxException {
		addChild(null, "elst", null);
	}

	/**
	 * Both time arrays are grown together so they keep equal length; returns the new entry's
	 * index.
	 */
	public final int addEntry(long segmentDuration, long mediaTime, double rate)
			throws BoxException {
		while (segmentDurations.length <= entryCount) {
			segmentDurations = ArrayUtils.growLongArray(segmentDurations);
			mediaTimes = ArrayUtils.growLongArray(mediaTimes);
		}
		segmentDurations[entryCount] = segmentDuration;
		mediaTimes[entryCount] = mediaTime;
		rates.addElement(new Double(rate));
		entryCount++;
		return entryCount - 1;
	}

	public final int getEntryCount() {
		return entryCount;
	}

	public final double getRate(int index) {
		return ((Double) rates.elementAt(index)).doubleValue();
	}

	public final long getMediaTime(int index) {
		return mediaTimes[index];
	}

	public final long getSegmentDuration(int index) {
		return segmentDurations[index];
	}

	public final long getDataSize() {
		// Per entry, 4+4+4 bytes in version 0 (two times and the rate) and 8+8+4 in other
		// versions.
		return super.getDataSize() + 4L
				+ (12 + (getVersion() == 0 ? 0 : 8)) * entryCount;
	}

	public final long readFrom(DataInput in, long pos, long len)
			throws IOException, BoxException {
		long sizeRead = super.readFrom(in, pos, len);
		entryCount = in.readInt();
		// The declared count must fit in the bytes left after the header and the count field.
		if (entryCount < 0
				|| entryCount > (len - sizeRead - 4L)
						/ (12 + (getVersion() == 0 ? 0 : 8))) {
			throw new BoxException();
		}
		segmentDurations = new long[entryCount];
		mediaTimes = new long[entryCount];
		rates.removeAllElements();
		for (int i = 0; i < entryCount; i++) {
			if (getVersion() == 0) {
				segmentDurations[i] = in.readInt();
				mediaTimes[i] = in.readInt();
			} else {
				segmentDurations[i] = in.readLong();
				mediaTimes[i] = in.readLong();
			}
			// The rate is a signed integer part followed by an unsigned fraction in 1/65536 units;
			// for a negative integer part the fraction is subtracted, so -1 with 0x8000 reads as
			// -1.5.
			double rateInt = in.readShort();
			double rateFraction = in.readUnsignedShort() / 65536D;
			if (rateInt < 0) {
				rateFraction = -rateFraction;
			}
			rates.addElement(new Double(rateInt + rateFraction));
		}
		sizeRead += 4L;
		sizeRead += (12L + (getVersion() == 0 ? 0 : 8)) * entryCount;
		return sizeRead;
	}

	public final void setSegmentDuration(int index, long duration) {
		segmentDurations[index] = duration;
	}

	public final String toString() {
		return new StringBuffer("EditList ").append(super.toString())
				.append(" Edit list count: ").append(entryCount).toString();
	}

	public final void writeTo(RandomAccessFile out) throws IOException,
			BoxException {
		super.writeTo(out);
		out.writeInt(entryCount);
		for (int i = 0; i < entryCount; i++) {
			if (getVersion() == 0) {
				// Version 0 keeps only the low 32 bits of each time.
				out.writeInt((int) segmentDurations[i]);
				out.writeInt((int) mediaTimes[i]);
			} else {
				out.writeLong(segmentDurations[i]);
				out.writeLong(mediaTimes[i]);
			}
			double rate = getRate(i);
			// The cast truncates toward zero and the fraction is written as its magnitude,
			// mirroring the read: 1.5 becomes 1 and 32768, and -1.5 becomes -1 and 32768.
			int rateInt = (int) rate;
			int rateFraction = (int) Math.abs((rate - rateInt) * 65536D);
			out.writeShort(rateInt);
			out.writeShort(rateFraction);
		}
	}

}
