package unnamed;

/**
 * The sample table: sample descriptions, sizes, times, and the mapping from samples to chunks and
 * from chunks to file offsets. Samples and chunks are counted from 0.
 */
public class Mp4SampleTableBox extends Mp4Container {

	private Mp4SampleDescriptionBox sampleDescription;

	private SampleSizeBox sampleSizes;

	private TimeToSampleBox timeToSample;

	private CompositionOffsetBox compositionOffsets;

	private SampleToChunkBox sampleToChunk;

	private ChunkOffsetBox chunkOffsets;

	private SyncSampleBox syncSamples;

	private DegradationPriorityBox degradationPriority;

	private ShadowSyncBox shadowSync;

	public Mp4SampleTableBox() throws BoxException {
		addChild(null, "stbl", null);
	}

	public final Mp4SampleDescriptionBox getSampleDescription() {
		return sampleDescription;
	}

	public final SampleSizeBox getSampleSizeBox() {
		return sampleSizes;
	}

	public final TimeToSampleBox getTimeToSample() {
		return timeToSample;
	}

	public final boolean hasCompositionOffsets() {
		return compositionOffsets != null;
	}

	public final CompositionOffsetBox getCompositionOffsets() {
		return compositionOffsets;
	}

	public final SampleToChunkBox getSampleToChunk() {
		return sampleToChunk;
	}

	public final ChunkOffsetBox getChunkOffsets() {
		return chunkOffsets;
	}

	/**
	 * Without a sync sample box every sample is a sync sample.
	 */
	public final boolean hasSyncSamples() {
		return syncSamples != null;
	}

	public final SyncSampleBox getSyncSamples() {
		return syncSamples;
	}

	public final boolean hasPriorityBox() {
		return degradationPriority != null;
	}

	public final DegradationPriorityBox getDegradationPriority() {
		return degradationPriority;
	}

	/**
	 * The chunk that holds the sample and the first sample of that chunk.
	 */
	private final int[] locate(int sample) throws BoxException {
		if (sampleToChunk == null || chunkOffsets == null || sample < 0)
			throw new BoxException();
		int chunkCount = chunkOffsets.getEntryCount();
		int first = 0;
		for (int i = 0; i < sampleToChunk.getEntryCount(); i++) {
			int endChunk = i + 1 < sampleToChunk.getEntryCount() ? sampleToChunk.getFirstChunk(i + 1)
					: chunkCount;
			int perChunk = sampleToChunk.getSamplesPerChunk(i);
			int chunks = endChunk - sampleToChunk.getFirstChunk(i);
			if (perChunk > 0 && sample < first + (long) chunks * perChunk) {
				int chunk = (sample - first) / perChunk;
				return new int[] { sampleToChunk.getFirstChunk(i) + chunk, first + chunk * perChunk };
			}
			first += chunks * perChunk;
		}
		throw new BoxException("Sample " + sample + " does not exist");
	}

	public final int getChunkIndexOfSample(int sample) throws BoxException {
		return locate(sample)[0];
	}

	/**
	 * The index of the sample description that the samples of the chunk use.
	 */
	public final int getSampleDescriptionIndex(int chunk) throws BoxException {
		if (sampleToChunk == null)
			throw new BoxException();
		int entry = 0;
		while (entry + 1 < sampleToChunk.getEntryCount()
				&& sampleToChunk.getFirstChunk(entry + 1) <= chunk)
			entry++;
		return sampleToChunk.getDescriptionIndex(entry);
	}

	/**
	 * The offset of the chunk plus the sizes of the samples before this one in the chunk.
	 */
	public final long getSampleOffset(int sample) throws BoxException {
		int[] at = locate(sample);
		long offset = chunkOffsets.getOffset(at[0]);
		for (int i = at[1]; i < sample; i++)
			offset += sampleSizes.getSampleSize(i);
		return offset;
	}

	/**
	 * Whether the offset of the sample's chunk counts from the start of the media data in
	 * memory rather than from the start of the file.
	 */
	public final boolean isInMemory(int sample) throws BoxException {
		return chunkOffsets.isOffsetRelative(locate(sample)[0]);
	}

	private final void install(Mpeg4Box box) throws BoxException {
		addChild(box);
		appendChild(box);
		box.addChild(this, box.getName(), box.getBytes());
	}

	public final void setSampleDescription(Mp4SampleDescriptionBox box) throws BoxException {
		install(box);
	}

	public final void setSampleSize(SampleSizeBox box) throws BoxException {
		install(box);
	}

	public final void setTimeToSample(TimeToSampleBox box) throws BoxException {
		install(box);
	}

	public final void setCompositionOffsets(CompositionOffsetBox box) throws BoxException {
		install(box);
	}

	public final void setSampleToChunk(SampleToChunkBox box) throws BoxException {
		install(box);
	}

	public final void setChunkOffsets(ChunkOffsetBox box) throws BoxException {
		install(box);
	}

	public final void setSyncSample(SyncSampleBox box) throws BoxException {
		install(box);
	}

	public final void setDegradationPriority(DegradationPriorityBox box) throws BoxException {
		install(box);
	}

	public final void setShadowSync(ShadowSyncBox box) throws BoxException {
		install(box);
	}

	/**
	 * A second table of a kind already held throws BoxException.
	 */
	public final void addChild(ArchiveEntry child) throws BoxException {
		boolean taken;
		if (child instanceof Mp4SampleDescriptionBox) {
			taken = sampleDescription != null;
			sampleDescription = (Mp4SampleDescriptionBox) child;
		} else if (child instanceof SampleSizeBox) {
			taken = sampleSizes != null;
			sampleSizes = (SampleSizeBox) child;
		} else if (child instanceof TimeToSampleBox) {
			taken = timeToSample != null;
			timeToSample = (TimeToSampleBox) child;
		} else if (child instanceof CompositionOffsetBox) {
			taken = compositionOffsets != null;
			compositionOffsets = (CompositionOffsetBox) child;
		} else if (child instanceof SampleToChunkBox) {
			taken = sampleToChunk != null;
			sampleToChunk = (SampleToChunkBox) child;
		} else if (child instanceof ChunkOffsetBox) {
			taken = chunkOffsets != null;
			chunkOffsets = (ChunkOffsetBox) child;
		} else if (child instanceof SyncSampleBox) {
			taken = syncSamples != null;
			syncSamples = (SyncSampleBox) child;
		} else if (child instanceof DegradationPriorityBox) {
			taken = degradationPriority != null;
			degradationPriority = (DegradationPriorityBox) child;
		} else if (child instanceof ShadowSyncBox) {
			taken = shadowSync != null;
			shadowSync = (ShadowSyncBox) child;
		} else {
			taken = false;
		}
		if (taken)
			throw new BoxException();
	}

	public final String toString() {
		return new StringBuffer("SampleTable ").append(super.toString()).toString();
	}
}
