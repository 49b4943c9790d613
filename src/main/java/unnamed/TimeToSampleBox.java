/*
 * Keeps each sample's duration alongside a run-length table of (sample count, delta) pairs, which
 * is what the box stores. addSample extends the last run or starts a new one. readFrom expands the
 * stored runs into per-sample durations. setSampleDuration changes one duration and rebuilds the
 * whole table from the per-sample list. getDataSize and writeTo use only the run table, so it must
 * stay in step with sampleDurations.
 */
package unnamed;

import java.io.DataInput;
import java.io.IOException;
import java.io.RandomAccessFile;

public class TimeToSampleBox extends FullBox {

	/**
	 * Number of runs in use in sampleCounts and sampleDeltas.
	 */
	private int sampleTimes2SampleCount = 0;
	private int[] sampleCounts = new int[64];
	private int[] sampleDeltas = new int[64];
	private int sampleCount = 0;

	private int[] sampleDurations = new int[64];

	public TimeToSampleBox() throws BoxException {
		addChild(null, "stts", null);
	}

	public final int addSample(int duration) {
		// Arrays left empty by reading a box with no entries get a fresh 64-slot array before use.
		if (sampleDurations.length == 0) {
			sampleDurations = new int[64];
		}
		// extend array size if necessary
		while (sampleDurations.length <= sampleCount) {
			sampleDurations = ArrayUtils.growIntArray(sampleDurations);
		}
		sampleDurations[sampleCount] = duration;
		sampleCount++;
		// A duration equal to the last run's delta extends that run, and any other starts a new
		// one; durations 10, 10, 20 give runs (2, 10) and (1, 20).
		if (sampleTimes2SampleCount == 0) {
			if (sampleDeltas.length == 0) {
				sampleCounts = new int[64];
				sampleDeltas = new int[64];
			}
			sampleCounts[sampleTimes2SampleCount] = 1;
			sampleDeltas[sampleTimes2SampleCount] = duration;
			sampleTimes2SampleCount++;
		} else if (sampleDeltas[sampleTimes2SampleCount - 1] != duration) {
			// extend array size if necessary
			while (sampleDeltas.length <= sampleTimes2SampleCount) {
				sampleCounts = ArrayUtils.growIntArray(sampleCounts);
				sampleDeltas = ArrayUtils.growIntArray(sampleDeltas);
			}
			sampleCounts[sampleTimes2SampleCount] = 1;
			sampleDeltas[sampleTimes2SampleCount] = duration;
			sampleTimes2SampleCount++;
		} else {
			sampleCounts[sampleTimes2SampleCount - 1]++;
		}
		return sampleCount - 1;
	}

	public final int getSampleDuration(int index) throws BoxException {
		if (index >= sampleDurations.length) {
			throw new BoxException();
		}
		return sampleDurations[index];
	}

	public final long getDataSize() {
		// 4 bytes for the run count plus 8 per run.
		return super.getDataSize() + 4L + 8 * sampleTimes2SampleCount;
	}

	public final long readFrom(DataInput in, long pos, long len)
			throws IOException, BoxException {
		long sizeRead = super.readFrom(in, pos, len);
		sampleTimes2SampleCount = in.readInt();
		if (sampleTimes2SampleCount < 0
				|| sampleTimes2SampleCount > (len - sizeRead - 4L) / 8) {
			throw new BoxException();
		}
		sampleCounts = new int[sampleTimes2SampleCount];
		sampleDeltas = new int[sampleTimes2SampleCount];
		sampleCount = 0;
		for (int i = 0; i < sampleTimes2SampleCount; i++) {
			sampleCounts[i] = in.readInt();
			// Each count must be non-negative and must not push the running total past
			// Integer.MAX_VALUE, so the expanded array size fits an int.
			if (sampleCounts[i] < 0
					|| sampleCounts[i] > Integer.MAX_VALUE - sampleCount) {
				throw new BoxException();
			}
			sampleCount += sampleCounts[i];
			sampleDeltas[i] = in.readInt();
		}
		sampleDurations = new int[sampleCount];
		int k = 0;
		// Expands the runs in order, so (2, 10), (1, 20) gives 10, 10, 20.
		for (int i = 0; i < sampleTimes2SampleCount; i++) {
			for (int j = 0; j < sampleCounts[i]; j++) {
				sampleDurations[k] = sampleDeltas[i];
				k++;
			}
		}
		sizeRead += 4L;
		sizeRead += 8 * sampleTimes2SampleCount;
		return sizeRead;
	}

	public final void setSampleDuration(int index, int dur) throws BoxException {
		if (index < 0 || index >= sampleCount) {
			throw new BoxException();
		}
		if (dur == sampleDurations[index]) {
			return;
		}

		// With one sample, index is 0, and the delta of its only run is replaced directly.
		if (sampleCount == 1) {
			sampleDurations[index] = dur;
			sampleDeltas[index] = dur;
			return;
		}

		// extend array size if necessary
		while (sampleDeltas.length <= sampleTimes2SampleCount) {
			sampleCounts = ArrayUtils.growIntArray(sampleCounts);
			sampleDeltas = ArrayUtils.growIntArray(sampleDeltas);
		}

		sampleDurations[index] = dur;

		// The table is rebuilt from scratch by merging equal neighbours; setting sample 1 of 10,
		// 10, 10 to 20 yields (1, 10), (1, 20), (1, 10).
		sampleCounts[0] = 1;
		sampleDeltas[0] = sampleDurations[0];
		sampleTimes2SampleCount = 1;

		for (int i = 1; i < sampleCount; i++) {
			if (sampleDeltas[sampleTimes2SampleCount - 1] == sampleDurations[i]) {
				sampleCounts[sampleTimes2SampleCount - 1]++;
			} else {
				sampleCounts[sampleTimes2SampleCount] = 1;
				sampleDeltas[sampleTimes2SampleCount] = sampleDurations[i];
				sampleTimes2SampleCount++;
			}
		}
		return;
	}

	public final String toString() {
		return new StringBuffer("TimeToSample ").append(super.toString())
				.append(" Time2Sample count: ").append(sampleTimes2SampleCount)
				.toString();
	}

	public final void writeTo(RandomAccessFile out) throws IOException,
			BoxException {
		super.writeTo(out);
		out.writeInt(sampleTimes2SampleCount);
		for (int i = 0; i < sampleTimes2SampleCount; i++) {
			out.writeInt(sampleCounts[i]);
			out.writeInt(sampleDeltas[i]);
		}
	}

}
