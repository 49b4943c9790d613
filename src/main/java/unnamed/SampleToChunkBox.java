/*
 * stsc table of chunk runs, each giving a first chunk, a samples-per-chunk count and a description
 * index, kept in parallel arrays that grow together. Chunk and description numbers are zero-based
 * in memory and one-based in the file, so readFrom subtracts 1 and writeTo adds it back; a stored
 * entry of 1, 5, 1 reads as 0, 5, 0. incrementSamplesPerChunk lets a writer enlarge an existing
 * run one sample at a time.
 */
package unnamed;

import java.io.DataInput;
import java.io.IOException;
import java.io.RandomAccessFile;

public class SampleToChunkBox extends FullBox {

	private int firstChunk[];

	private int samplesPerChunk[];

	private int descriptionIndex[];

	private int entryCount;

	public SampleToChunkBox() throws BoxException {
		entryCount = 0;
		firstChunk = new int[64];
		samplesPerChunk = new int[64];
		descriptionIndex = new int[64];
		super.addChild(null, "stsc", null);
	}

	/**
	 * Returns the new entry's index; entries are kept in call order.
	 */
	public final int addEntry(int theDescriptionIndex, int theFirstChunk,
			int theSamplesPerChunk) {
		while (firstChunk.length <= entryCount) {
			firstChunk = ArrayUtils.growIntArray(firstChunk);
			samplesPerChunk = ArrayUtils.growIntArray(samplesPerChunk);
			descriptionIndex = ArrayUtils.growIntArray(descriptionIndex);
		}
		firstChunk[entryCount] = theFirstChunk;
		samplesPerChunk[entryCount] = theSamplesPerChunk;
		descriptionIndex[entryCount] = theDescriptionIndex;
		entryCount++;
		return entryCount - 1;
	}

	public final int getEntryCount() {
		return entryCount;
	}

	public final int getFirstChunk(int chunkIndex) {
		return firstChunk[chunkIndex];
	}

	public final int getDescriptionIndex(int chunkIndex) {
		return descriptionIndex[chunkIndex];
	}

	public final int getSamplesPerChunk(int chunkIndex) {
		return samplesPerChunk[chunkIndex];
	}

	/**
	 * chunkIndex selects an entry of this table.
	 */
	public final void incrementSamplesPerChunk(int chunkIndex) {
		samplesPerChunk[chunkIndex]++;
	}

	public final long getDataSize() {
		// A 4-byte count plus 12 bytes per entry.
		return super.getDataSize() + 4L + 12 * entryCount;
	}

	public final long readFrom(DataInput datainput, long startOffset, long endOffset)
			throws IOException, BoxException {
		long offset = super.readFrom(datainput, startOffset, endOffset);
		entryCount = datainput.readInt();
		// The count must fit the bytes left at 12 per entry: 100 bytes after the header allow (100
		// - 4) / 12 = 8 entries.
		if (entryCount < 0 || entryCount > (endOffset - offset - 4L) / 12L)
			throw new BoxException();
		firstChunk = new int[entryCount];
		samplesPerChunk = new int[entryCount];
		descriptionIndex = new int[entryCount];
		for (int i = 0; i < entryCount; i++) {
			firstChunk[i] = datainput.readInt() - 1;
			samplesPerChunk[i] = datainput.readInt();
			descriptionIndex[i] = datainput.readInt() - 1;
			// A stored description index of 0 becomes -1 and is rejected.
			if (descriptionIndex[i] < 0)
				throw new BoxException();
		}

		return offset + 4L + 12 * entryCount;
	}

	public final String toString() {
		StringBuffer stringbuffer = new StringBuffer("SampleToChunk ");
		stringbuffer.append(super.toString());
		stringbuffer.append(" Sample2Chunk count: ");
		stringbuffer.append(entryCount);
		return stringbuffer.toString();
	}

	public final void writeTo(RandomAccessFile randomaccessfile)
			throws IOException, BoxException {
		super.writeTo(randomaccessfile);
		randomaccessfile.writeInt(entryCount);
		for (int i = 0; i < entryCount; i++) {
			randomaccessfile.writeInt(firstChunk[i] + 1);
			randomaccessfile.writeInt(samplesPerChunk[i]);
			randomaccessfile.writeInt(descriptionIndex[i] + 1);
		}
	}
}
