/*
 * Chunk offset table that is either a 32-bit stco box or a 64-bit co64 box; the name passed to
 * this class's own addChild picks which one and sets the per-entry width. Entries sit in three
 * parallel arrays, and a relative entry holds an offset from its chunk's base offset that writeTo
 * resolves to an absolute value. readFrom and writeTo share one layout: a 4-byte count, then one
 * value per entry.
 */
package unnamed;

import java.io.DataInput;
import java.io.IOException;
import java.io.RandomAccessFile;

public class ChunkOffsetBox extends FullBox {

	private long offsets[];

	private MediaChunk chunks[];

	private boolean offsetIsRelative[];

	private int entryCount;

	private int offsetSize;

	public ChunkOffsetBox() throws BoxException {
		entryCount = 0;
		offsets = new long[64];
		chunks = new MediaChunk[64];
		offsetIsRelative = new boolean[64];
		offsetSize = 4;
		super.addChild(null, "stco", null);
	}

	public final int addOffset(long offset, boolean relative, MediaChunk theChunk)
			throws BoxException {
		// Grows all three arrays together so that one index stays valid in each.
		while (offsets.length <= entryCount) {
			offsets = ArrayUtils.growLongArray(offsets);
			chunks = ArrayUtils.growRefArray(chunks);
			offsetIsRelative = ArrayUtils.growBooleanArray(offsetIsRelative);
		}
		offsets[entryCount] = offset;
		chunks[entryCount] = theChunk;
		offsetIsRelative[entryCount] = relative;
		// While still 32-bit, a stored or resolved value above 0xffffffff switches the box to
		// co64, e.g. relative offset 0x100 on a chunk based at 0xFFFFFFF0; nothing here switches
		// back.
		entryCount++;
		// switch to 64-bit offsets once a value no longer fits in 32 bits
		if (offsetSize == 4)
			if (offset > 0xffffffffL)
				addChild(getParent(), "co64", null);
			else if (relative && offset + theChunk.getBaseOffset() > 0xffffffffL)
				addChild(getParent(), "co64", null);
		return entryCount - 1;
	}

	public final long getOffset(int index) {
		return offsets[index];
	}

	public final int getEntryCount() {
		return entryCount;
	}

	public final boolean isOffsetRelative(int index) {
		return offsetIsRelative[index];
	}

	public final void addChild(ArchiveEntry archiveentry, String name, byte bytes[])
			throws BoxException {
		if (!"stco".equals(name) && !"co64".equals(name))
			throw new BoxException();
		super.addChild(archiveentry, name, bytes);
		if ("stco".equals(name))
			offsetSize = 4;
		else
			offsetSize = 8;
	}

	public final long getDataSize() {
		return super.getDataSize() + 4L + offsetSize * entryCount;
	}

	public final long readFrom(DataInput datainput, long startOffset, long endOffset)
			throws IOException, BoxException {
		long offset = super.readFrom(datainput, startOffset, endOffset);
		entryCount = datainput.readInt();
		// The parsed name is re-applied so offsetSize is set before the count check: 40 bytes
		// after the header allow an stco table at most (40 - 4) / 4 = 9 entries.
		if (getName().equals("stco"))
			addChild(getParent(), "stco", null);
		else
			addChild(getParent(), "co64", null);
		if (entryCount < 0 || entryCount > (endOffset - offset - 4L) / offsetSize)
			throw new BoxException();
		offsets = new long[entryCount];
		chunks = new MediaChunk[entryCount];
		offsetIsRelative = new boolean[entryCount];
		for (int i = 0; i < entryCount; i++) {
			chunks[i] = null;
			offsetIsRelative[i] = false;
			if (offsetSize == 4) {
				// Masked so that 32-bit values read as unsigned.
				offsets[i] = (long) datainput.readInt() & 0xffffffffL;
				continue;
			}
			offsets[i] = datainput.readLong();
		}

		return offset + 4L + offsetSize * entryCount;
	}

	public final String toString() {
		StringBuffer stringbuffer = new StringBuffer("ChunkOffset Type: ");
		stringbuffer.append(getName());
		stringbuffer.append(" ");
		stringbuffer.append(super.toString());
		stringbuffer.append(" count: ");
		stringbuffer.append(entryCount);
		return stringbuffer.toString();
	}

	public final void writeTo(RandomAccessFile randomaccessfile)
			throws IOException, BoxException {
		super.writeTo(randomaccessfile);
		randomaccessfile.writeInt(entryCount);
		for (int i = 0; i < entryCount; i++) {
			long offset = offsets[i];
			if (offsetIsRelative[i])
				offset += chunks[i].getBaseOffset();
			// In stco mode the cast keeps only the low 32 bits.
			if (offsetSize == 4)
				randomaccessfile.writeInt((int) offset);
			else
				randomaccessfile.writeLong(offset);
		}

	}
}
