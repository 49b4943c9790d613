package unnamed;

/**
 * The file position of the data of a media data box once it is written. Chunk offsets recorded
 * relative to that data are made absolute with it.
 */
public class MediaChunk {

	private long baseOffset;

	public MediaChunk(long baseOffset) {
		this.baseOffset = baseOffset;
	}

	public final long getBaseOffset() {
		return baseOffset;
	}

	public final void setBaseOffset(long baseOffset) {
		this.baseOffset = baseOffset;
	}
}
