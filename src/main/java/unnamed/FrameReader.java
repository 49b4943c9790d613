/*
 * Reads the samples of one track of an Mp4File in order, producing one AvcSample per call with its
 * file position, size, start and end times in seconds, sync flag and encryption settings. The
 * constructor registers with the owner and caches the track's box chain down to the sample table;
 * close unregisters it and closes the file. The data file is opened in the constructor when the
 * owner buffers samples, and otherwise on the first readNextFrame. Decode times accumulate in
 * runningTime, so samples can only be read forward from the first.
 */
package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;

// a FrameSource for MP4 input
public class FrameReader extends AbstractFrameReader implements FrameSource {
    /**
     * Set to null by close; readNextFrame checks it to refuse reads after closing.
     */
    private Mp4File owner;
    private int trackIndex;
    private Mp4TrackBox track;
    private Mp4TrackHeaderBox chunkTable;
    private Mp4MediaBox sampleToChunk;
    private MediaHeaderBox sampleSizes;
    private Mp4MediaInformationBox chunkOffsets;
    private Mp4SampleTableBox sampleTable;
    private EditListBox editList;
    /**
     * Holds the media header's timescale; readNextFrame divides ticks by it to get seconds.
     */
    private int totalSamples;
    private MediaTrack sampleEntry;
    private boolean protectedFlag;
    private boolean external;
    private String filePath;
    private RandomAccessFile file;
    /**
     * Number of samples in the sample size box; readNextFrame returns null once nextChunk reaches
     * it.
     */
    private int chunkTotal;
    /**
     * Zero-based index of the next sample to return.
     */
    private int nextChunk = 0;
    /**
     * Decode time of the last returned sample, in media timescale ticks.
     */
    private long runningTime = 0;
    private boolean flagOne = false;
    private boolean flagTwo = false;
    private int bitsOne = 0;
    private int bitsTwo = 0;
    private TrackSettings cacheRef;
    private double duration;
    private int flags;
    private int bitrate;

    public FrameReader(Mp4File owner, int trackIndex) throws IOException {
        this.owner = owner;
        this.trackIndex = trackIndex;
        this.owner.registerFragmentReader(this, this.trackIndex);
        this.track = this.owner.getTrackBox(this.trackIndex);
        this.chunkTable = this.track.getTrackHeader();
        this.sampleToChunk = this.track.getMedia();
        this.sampleSizes = this.sampleToChunk.getMediaHeader();
        this.chunkOffsets = this.sampleToChunk.getMediaInformation();
        this.sampleTable = this.chunkOffsets.getSampleTable();
        if (this.track.getEditBox() != null) {
            this.editList = this.track.getEditBox().getEditList();
        }
        this.chunkTotal = this.sampleTable.getSampleSizeBox().getSampleCount();

        // With buffering on, the file is opened here, so a mismatch in data references fails
        // construction instead of the first read.
        if (this.owner.isBufferingSamples()) {
            this.file = openFile();
        }

        this.sampleEntry = this.owner.readSampleEntry(this.trackIndex);
        this.protectedFlag = (this.sampleEntry != null) ? (this.sampleEntry.getKind() == 1) : false;
        this.totalSamples = this.sampleSizes.getTimescale();
        Mp4SampleDescriptionBox sampleDescriptionBox = this.sampleTable.getSampleDescription();
        if (sampleDescriptionBox != null) {
            // Only the first sample description supplies the encryption settings that are passed
            // to every sample.
            SampleDescription description = sampleDescriptionBox.getEntry(0);
            if (description != null) {
                this.flagOne = description.isEncrypted();
                this.flagTwo = description.getFlagTwo();
                this.bitsOne = description.getBitsOne();
                this.bitsTwo = description.getBitsTwo();
            }
        }
    }

    public final void close() throws IOException {
        // Each resource is released only once: later calls find both fields null and do nothing.
        if (this.file != null) {
            this.file.close();
            this.file = null;
        }

        if (this.owner != null) {
            this.owner.removeHandler(this.trackIndex);
            this.owner = null;
        }
    }

    public final int getSampleCount() {
        return this.chunkTable.getId();
    }

    public final MediaTrack getSampleEntry() {
        return this.sampleEntry;
    }

    public final short getSampleSizeBits() {
        return this.sampleSizes.getLanguage();
    }

    public final double getDuration() {
        return this.duration;
    }

    public final Mp4File getOwner() {
        return this.owner;
    }

    public final int getChunkCount() {
        return this.chunkTotal;
    }

    public final int getBitrate() {
        return this.bitrate;
    }

    public final int getChunkLength(int index) throws BoxException {
        return this.sampleTable.getSampleSizeBox().getSampleSize(index);
    }

    public final TrackSettings getSettings() {
        return this.cacheRef;
    }

    public final int getFlags() {
        return this.flags;
    }

    public final int getTotalSamples() throws BoxException {
        return this.totalSamples;
    }

    public final int getTrackIndex() {
        return this.trackIndex;
    }

    private final RandomAccessFile openFile() throws BoxException {
        Mp4SampleDescriptionBox sampleDescriptionBox = this.sampleTable.getSampleDescription();
        DataReferenceBox dataReferenceBox = this.chunkOffsets.getDataInformation().getDataReference();
        // Finds the data reference entry used by sample 0 by going through its chunk's sample
        // description.
        DataEntryBox dataEntry = dataReferenceBox.getEntry(sampleDescriptionBox.getEntry(this.sampleTable.getSampleDescriptionIndex(this.sampleTable.getChunkIndexOfSample(0))).getDataReferenceIndex());

        // Every later sample must resolve to the same entry object, because one RandomAccessFile
        // serves the whole track; otherwise BoxException is thrown.
        for (int index = 1; index < this.chunkTotal; index++) {
            if (dataReferenceBox.getEntry((sampleDescriptionBox.getEntry(this.sampleTable.getSampleDescriptionIndex(this.sampleTable.getChunkIndexOfSample(index)))).getDataReferenceIndex()) != dataEntry) {
                throw new BoxException();
            }
        }

        try {
            this.external = dataEntry.isSelfContained();
            this.filePath = this.owner.resolveDataPath(dataEntry);
            return new RandomAccessFile(this.filePath, "r");
        } catch (IOException e) {
            throw new BoxException(e.toString());
        }
    }

    public AvcSample readNextFrame() throws IOException {
        if (this.owner == null) {
            throw new IOException();
        }

        if (this.nextChunk >= this.chunkTotal) {
            return null;
        }

        if (this.file == null) {
            this.file = openFile();
        }

        long offset = this.sampleTable.getSampleOffset(this.nextChunk);
        int size = this.sampleTable.getSampleSizeBox().getSampleSize(this.nextChunk);
        long delta2 = 0L;
        // After the first sample, the decode time is the previous decode time plus the previous
        // sample's duration.
        if (this.nextChunk != 0) {
            long delta = this.sampleTable.getTimeToSample().getSampleDuration(this.nextChunk - 1);
            delta2 = this.runningTime + delta;
        } else if (this.editList != null) {
            // For the first sample, leading empty edits (media time -1) delay the start. Their
            // rate-weighted durations are summed in movie timescale units and converted to media
            // units. For example, one 300-unit empty edit at rate 1, with movie timescale 600 and
            // media timescale 90000, gives 45000.
            int count = this.editList.getEntryCount();
            double sum = 0.0;
            for (int index = 0; index < count && this.editList.getMediaTime(index) == -1L; index++) {
                sum += this.editList.getRate(index) * this.editList.getSegmentDuration(index);
            }
            delta2 = (long) (totalSamples * sum / this.owner.getMovieTimeScale());
        }

        this.runningTime = delta2;
        double pts = delta2;
        // The presentation time adds the composition offset when the table has one; otherwise it
        // equals the decode time.
        if (this.sampleTable.hasCompositionOffsets()) {
            CompositionOffsetBox compositionOffsets = this.sampleTable.getCompositionOffsets();
            pts = delta2 + compositionOffsets.getOffset(this.nextChunk);
        }

        // Without a sync table, every sample counts as a sync sample.
        boolean sync = true;
        if (this.sampleTable.hasSyncSamples()) {
            SyncSampleBox syncSamples = this.sampleTable.getSyncSamples();
            sync = syncSamples.isSync(this.nextChunk);
        }

        // Ticks become seconds; for example, 45000 at timescale 90000 gives 0.5.
        double start = (double) delta2 / this.totalSamples;
        double end = pts / this.totalSamples;
        // The sample number given to AvcSample is one-based.
        AvcSample result = new AvcSample(this.file, size, start, end, sync, this.nextChunk + 1, offset, this.flagOne, this.flagTwo, this.bitsOne, this.bitsTwo);
        this.nextChunk++;
        return result;
    }
}
