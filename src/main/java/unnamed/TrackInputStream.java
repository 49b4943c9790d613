/*
 * Reads a track's samples in order from an Mp4File. The constructor registers the reader with the
 * movie and caches the track's box chain. readSample is the single cursor: it takes size, bytes,
 * timing, sync and dependency for nextSampleIndex from the movie, then advances. read(),
 * read(byte[], int, int) and nextSample all go through it. Bytes come from a RandomAccessFile on
 * the data reference when the movie buffers samples, and otherwise from the movie; AVC samples are
 * rewritten into start-code form. mark and reset save and restore the cursor, time and byte
 * buffer, and after close every read throws IOException.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/**
 * Reads the samples of one track of an mp4 file, either as MediaSample
 * objects or as a plain byte stream.
 */
public class TrackInputStream extends InputStream implements FrameSource
{
    /**
     * Prefix that toAnnexB writes in place of each NAL length field.
     */
    private static final byte[] startCode = { 0, 0, 0, 1 };

    private Mp4File movie;
    private int trackIndex;
    private Mp4TrackBox track;
    private Mp4MediaBox media;
    private MediaHeaderBox mediaInfo;
    private Mp4MediaInformationBox sampleTable;
    private Mp4SampleTableBox sampleDescriptions;
    private EditListBox editList;
    private RandomAccessFile dataFile;
    /**
     * Number of entries in the sample size box; readSample returns null once nextSampleIndex
     * reaches it.
     */
    private int chunkCount;
    private int nextSampleIndex = 0;
    /**
     * Start time in seconds of the last sample returned; the next sample's time adds one delta to
     * it.
     */
    private double lastTime = 0;
    private TrackSettings sampleInfo;
    private long dataSize;
    private int flags;

    /**
     * Current sample bytes being handed out by read; bufferPos is the next byte and bufferLength
     * the valid length.
     */
    private byte[] bufferData = null;
    private int bufferLength = 0;
    private int bufferPos = 0;
    
    /**
     * Copies of the cursor state taken by mark and restored by reset.
     */
    private byte[] markData = null;
    private int markLength = 0;
    private int markPos = 0;
    private double markTime = 0;
    private int markSampleIndex = 0;
    
    private String handlerType;
    private boolean isAvc;
    private Mp4AvcSampleEntry videoEntry;
    /**
     * Width in bytes of each NAL length prefix; it is set only when the first sample description
     * is an Mp4AvcSampleEntry, and is 0 otherwise.
     */
    private int nalLengthSize;

    public TrackInputStream(Mp4File movie, int trackIndex) throws
            BoxException
    {
        this.movie = movie;
        this.trackIndex = trackIndex;
        // Registers with the movie before reading the track's boxes; close undoes this with
        // removeHandler.
        this.movie.registerSampleReader(this, this.trackIndex);
        this.track = this.movie.getTrackBox(this.trackIndex);
        this.media = this.track.getMedia();
        this.mediaInfo = this.media.getMediaHeader();
        this.sampleTable = this.media.getMediaInformation();
        this.sampleDescriptions = sampleTable.getSampleTable();
        if (this.track.getEditBox() != null)
        {
            this.editList = this.track.getEditBox().getEditList();
        }
        chunkCount = this.sampleDescriptions.getSampleSizeBox().getSampleCount();
        // The data file is opened eagerly when buffering; readSampleData reopens it if it was
        // closed at the end of the track.
        if (this.movie.isBufferingSamples())
        {
            this.dataFile = openDataFile();
        }
        // Only the first sample description decides the sample type and whether AVC conversion
        // applies.
        SampleDescription description = sampleDescriptions.getSampleDescription().getEntry(0);
        handlerType = description.getSampleType();
        isAvc = "avc1".equalsIgnoreCase(handlerType);
        if (description instanceof Mp4AvcSampleEntry) {
            videoEntry = (Mp4AvcSampleEntry) description;
            nalLengthSize = videoEntry.getNalLengthSize();
            
        }
    }

	/** Replaces the length prefix of each NAL unit with a 4-byte start code. */
	private final byte[] toAnnexB(byte[] bytes, int offset, int length)
	{
	        // The first pass only sums the output size: 4 bytes per NAL plus its payload.
	        int size = 0;
            for (int i = 0; i < length; ) {
                size += 4;
                int len = 0;

                // Reads the length prefix big-endian over nalLengthSize bytes.
                for (int j = i; j < i + nalLengthSize; j++) {
                    len = (len << 8) + (bytes[j] & 0xff);
                }
                i += nalLengthSize + len;
                size += len;
            }
	        byte[] resultBytes = new byte[size];
	        int resultOffset = 0;
            // The second pass copies each payload behind a start code. For example, with
            // nalLengthSize 2, [0, 2, a, b] becomes [0, 0, 0, 1, a, b], so the size grows from 4
            // to 6.
            for (int i = 0; i < length; ) {
                System.arraycopy(startCode, 0, resultBytes, resultOffset,
                        startCode.length);
                resultOffset += startCode.length;
                int len = 0;

                for (int j = i; j < i + nalLengthSize; j++) {
                    len = (len << 8) + (bytes[j] & 0xff);
                }
                i += nalLengthSize;
                System.arraycopy(bytes, i, resultBytes, resultOffset,
                        len);
                i += len;
                resultOffset += len;

            }
            return resultBytes;
	}

    public final void close() throws IOException
    {
        // dataFile may already be null here, since readSample closes it at the end of the track.
        if (this.movie.isBufferingSamples() && this.dataFile != null)
        {
            this.dataFile.close();
        }
        this.movie.removeHandler(trackIndex);
        // Clearing movie makes every later read or readSample throw IOException.
        this.movie = null;
    }

    private final MediaTrack buildSample() {
    	
    	
    	int w = 0;
    	int h = 0;
    	int d = 0;
    	AvcDecoderConfig config = null;
    	if(videoEntry != null) {
        	
        	// Only the first SPS and PPS of the entry are used for the decoder configuration.
        	SequenceParameterSet sps = new SequenceParameterSet(videoEntry.getSpsData(0), 0, videoEntry.getSpsLength(0));		
        	PictureParameterSet pps = new PictureParameterSet(videoEntry.getPpsData(0), 0, videoEntry.getPpsLength(0));		
        	config = new AvcDecoderConfig(sps, pps);
        	
        	w = videoEntry.getWidth();
        	h = videoEntry.getHeight();
        	d = videoEntry.getDepth();
    	}
    	
    	// Without an AVC entry, the track gets zero dimensions and a null configuration.
    	TrackBox box = new TrackBox(127, 4, w, h, d, config);
    	TrackSettings info = new TrackSettings();
    	return new MediaTrack(this.trackIndex, box, info);
    }

    private final double addTimeDelta(double time, int delta, int timeScale)
    {
        // Converts a delta in time-scale units to seconds and adds it; for example, 40 at scale
        // 1000 adds 0.04 s.
        return time + ((double)delta / timeScale);
    }

	public double getDuration() throws BoxException {
    	double timeScale = this.movie.getMovieTimeScale();
    	// For example, a header duration of 90000 at a movie time scale of 600 gives 150 seconds.
    	return this.movie.getTrackHeaderDuration(this.trackIndex) / timeScale;
    }

    public final MediaTrack getSample() throws BoxException, IOException {
    	MediaTrack slot = null;
    	// AVC tracks build their MediaTrack locally from the sample entry; other tracks ask the
    	// movie for it.
    	if (isAvc) {
    		slot = buildSample();
    	}
    	else {
    		slot = this.movie.readSampleEntry(this.trackIndex);
    	}

        return slot;
    }

    public final int getTrackIndex() {
        return trackIndex;
    }

    public final long getDataSize() {
        return dataSize;
    }

    public final Mp4File getMovie() {
        return movie;
    }

    public final int getFlags() {
        return flags;
    }

    public final TrackSettings getSettings() {
        return sampleInfo;
    }

    public final int getSampleCount() throws BoxException {
        return chunkCount;
    }
    
    /**
     * The read limit is ignored; the marked state stays valid until the next mark.
     */
    public final synchronized void mark(int ignored)
    {
    	markTime = this.lastTime;
    	markSampleIndex = nextSampleIndex;
    	markData = bufferData;
    	markLength = bufferLength;
    	markPos = bufferPos;
    }
    
    public final boolean markSupported()
    {
    	return true;
    }

    /**
     * Checks that all chunks of this track use the same data reference, then
     * opens a RandomAccessFile to the media data at that location.
     */
    private final RandomAccessFile openDataFile() throws BoxException
    {
        Mp4SampleDescriptionBox sBox = sampleDescriptions.getSampleDescription();
        DataReferenceBox dref = sampleTable.getDataInformation().getDataReference();
        // Goes from sample 0 through its chunk to a sample description, then to that description's
        // data entry.
        SampleDescription sEntry = sBox.getEntry(sampleDescriptions.getSampleDescriptionIndex(sampleDescriptions.getChunkIndexOfSample(0)));
        DataEntryBox entry = dref.getEntry(sEntry.getDataReferenceIndex());
        // Index 0 was resolved above, so checking starts at 1.
        for (int i = 1; i < this.chunkCount; ++i)
        {
            //resolve each chunk's data entry, and ensure it equals this one
            sEntry = sBox.getEntry(sampleDescriptions.
                    	getSampleDescriptionIndex(sampleDescriptions.getChunkIndexOfSample(i)));
            DataEntryBox check = dref.
                    getEntry(sEntry.getDataReferenceIndex());
            // Entries are compared by identity, so every sample must resolve to the very same
            // entry object.
            if (check != entry) throw new BoxException();
        }
        try
        {
            String filePath = this.movie.resolveDataPath(entry);
            // Opened read-only; an open failure is rethrown as BoxException.
            return new RandomAccessFile(filePath, "r");
        }
        catch (IOException e) {
            throw new BoxException(e.toString());
        }
    }
    
    public final int read() throws IOException
    {
        if (this.movie == null)
        	throw new IOException();
        try {
	        // Loops so that samples of length 0 are skipped rather than returned as end of stream.
	        while(this.bufferData == null || this.bufferPos >= this.bufferLength) {
	        	MediaSample sample = this.readSample(true);
	        	if (sample == null) {
	        		return -1;
	        	}
	        	this.bufferData = sample.data;
	        	this.bufferLength = sample.length;
	        	this.bufferPos = 0;
	        }
        }
        catch (BoxException e) {
        	throw new IOException(e.toString());
        }
        this.bufferPos += 1;
        // Masking keeps the result in 0..255, so -1 only ever means end of stream.
        return (0x000000FF & ((int)this.bufferData[this.bufferPos - 1]));
    }
    
    public final int read(byte[] bytes, int offset, int length) throws IOException
    {
        if (this.movie == null)
        	throw new IOException();
        int target = offset;
    	int remaining = length;
    	int bytesRead = 0;
    	// Checks length against the array size only; offset is not part of the check.
    	if (bytes.length < length)
    		throw new IOException();
		try {
	        while(remaining > 0) {
		        while (this.bufferData == null || this.bufferPos >= this.bufferLength) {
		        	MediaSample sample = this.readSample(true);
		        	if (sample == null) {
		        		// Returns the bytes copied so far when the track ends part-way, and -1
		        		// only if nothing was copied.
		        		if (length != remaining) return length - remaining;
		        		return -1;
		        	}
		        	this.bufferData = sample.data;
		        	this.bufferLength = sample.length;
		        	this.bufferPos = 0;
		        }
		        // Copies the smaller of what is still wanted and what is left in the current
		        // sample.
		        if (remaining > (this.bufferLength - this.bufferPos)) {
		        	bytesRead = this.bufferLength - this.bufferPos;
		        }
		        else bytesRead = remaining;
	        	System.arraycopy(this.bufferData, this.bufferPos, bytes, target, bytesRead);
	        	remaining -= bytesRead;
	        	target += bytesRead;
	        	this.bufferPos += bytesRead;
	        }
        }
        catch (BoxException e) {
        	throw new IOException(e.toString());
        }
        return length - remaining;
    }
    
    /**
     * AudioSampleStream overrides this, which is why it calls the base version explicitly while
     * loading.
     */
    public MediaSample nextSample() throws IOException, BoxException {
    	return this.readSample(true);
    }

    /**
     * Returns the sample at nextSampleIndex and advances to the next one,
     * reading the sample bytes only if readData is set. Returns null once
     * the end of the track has been reached.
     */
    public final MediaSample readSample(boolean readData) throws BoxException, IOException
    {
        if (this.movie == null)
        {
            throw new IOException();
        }
        // Closing at the end is harmless for reset, since readSampleData reopens dataFile when it
        // is null.
        if (nextSampleIndex >= this.chunkCount)
        {
            if (this.movie.isBufferingSamples() && dataFile != null) {
                dataFile.close();
                dataFile = null;
            }
            return null;
        }
        int sampleSize = this.movie.getSampleLength(
        		trackIndex, nextSampleIndex);
        byte[] bytes = null;
        if (readData) {
	        if (this.movie.isBufferingSamples())
		    	bytes = readSampleData(nextSampleIndex);
		    else bytes = this.movie.readSampleBytes(trackIndex, nextSampleIndex);
			// A mismatch between the size from the movie and the bytes actually obtained fails the
			// read.
			if (sampleSize != bytes.length) throw new BoxException();
        }
    	
    	boolean enabled = this.movie.isTrackEnabled(trackIndex);

    	double time = 0;
        // Each later sample's time is the previous time plus the previous sample's delta.
        if(nextSampleIndex != 0) {
        	time = addTimeDelta(
                lastTime, this.movie.getSampleDelta(trackIndex, nextSampleIndex - 1),
                this.movie.getTimeScale(trackIndex)
                );
        }
        else if (this.movie.hasEditList(trackIndex)) {
        
            // For the first sample of a track with an edit list, leading entries whose long value
            // is -1 add their double-times-long product to a shift in movie time-scale units. The
            // compound assignment truncates each addition to int.
            int shift = 0;
            int length = this.movie.getChunkCount(trackIndex);
            for (int i = 0; i < length; ++i)
            {
                if (this.movie.getSampleLongValue(trackIndex, i) == -1)
                {
                    shift += (this.movie.getSampleDouble(trackIndex, i) *
                        this.movie.getRawLong(trackIndex, i));
                }
                else break;
            }
            // Only a positive shift moves the first sample; otherwise it starts at 0.
            if (shift > 0)
            time = addTimeDelta(0, shift, this.movie.getMovieTimeScale());
        }
        
        lastTime = time;
        
        double endTime;
        // A disabled track gets endTime equal to its start time.
        if (enabled)
            endTime = time + (double) this.movie.getSampleSizeAt(
    		trackIndex, nextSampleIndex) / this.movie.getTimeScale(trackIndex);
        else
            endTime = time;
        
        
        boolean sync = true;
        // Every sample counts as sync unless the movie reports dependencies for this track, in
        // which case the sync table decides.
        if (this.movie.isSampleDependent(trackIndex)) sync = this.movie.
        	isSyncSample(trackIndex, nextSampleIndex);
        
        short dependency = 0;
        if (this.movie.isTrackInMovie(trackIndex)) dependency =
    	movie.getSampleDependency(trackIndex, this.nextSampleIndex);

        // The cursor advances only after every lookup has succeeded, so an exception above leaves
        // the same sample to be retried.
        ++nextSampleIndex;
    	
        // Conversion changes the byte count, so sampleSize is replaced to match the returned
        // array. When readData is false, bytes stays null and the size comes from the table.
        if (isAvc && bytes != null) {
        	bytes = toAnnexB(bytes, 0, sampleSize);
        	sampleSize = bytes.length;
        }
        return new MediaSample(bytes, sampleSize,
        	endTime, time, sync, dependency
            );

    }

    /** Repositions dataFile to the beginning of the sample with the given
     * index, and puts all its bytes in an array.
     */
    private final byte[] readSampleData(int nextSampleIndex) throws IOException,
    	BoxException
    {
        // File position and size come from the sample table, not from the movie's byte reader.
        long filePointer = this.sampleDescriptions.getSampleOffset(
        	nextSampleIndex);
        int byteCount = this.sampleDescriptions.getSampleSizeBox().getSampleSize(
        		nextSampleIndex);
        byte[] bytes = new byte[byteCount];
        if (dataFile == null) dataFile = openDataFile();
        dataFile.seek(filePointer);
        // readFully throws EOFException if the file ends before the whole sample is read.
        dataFile.readFully(bytes);
        return bytes;

    }

    /**
     * Without a prior mark, this rewinds to sample 0 at time 0 with an empty buffer, because the
     * mark fields start at those values.
     */
    public void reset(){
    	this.lastTime = this.markTime;
    	this.nextSampleIndex = this.markSampleIndex;
    	this.bufferData = this.markData;
    	this.bufferLength = this.markLength;
    	this.bufferPos = this.markPos;
    }
}
