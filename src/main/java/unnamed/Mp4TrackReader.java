/*
 * Reads one track's samples from a TrackInputStream and turns each into an AdifFrame with start
 * and end offsets in timescale ticks. open must run first: it keeps the stream, asks it for a
 * MediaTrack and, when one exists, takes the sample table's maximum sample size as the starting
 * buffer size. Most queries branch on whether that track was found, reading from it or else from
 * the stream's Mp4File by track index.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public class Mp4TrackReader extends TrackReader {
    private TrackInputStream sourceStream;
    private MediaTrack track;
    private TrackBox sampleTable;
    private int maxSampleSize;
    /**
     * Cleared after the first sample, whose end time becomes the base that later offsets are
     * measured from.
     */
    private boolean firstSample = true;
    private double startTime = 0;
    private int timescale;
    /**
     * Set once the timescale lookup has been tried, so a failed lookup is not repeated.
     */
    private boolean timescaleLoaded;

    public final void close() throws IOException {
        if (sourceStream != null) {
            super.close();
            // Nulling the stream makes a second close a no-op and makes readSample throw
            // afterwards.
            sourceStream = null;
        }
    }

    public final AdifFrame readSample() throws IOException {
        if (sourceStream == null) {
            throw new IOException();
        }
        try {
            MediaSample sample = sourceStream.nextSample();
            if (sample == null) {
                // A null sample means the stream has no more samples.
                return null;
            }
            // Only grows, so getBufferSize reports the largest sample seen, starting from the
            // sample table maximum.
            if (sample.length > maxSampleSize) {
                maxSampleSize = sample.length;
            }
            if (firstSample) {
                startTime = sample.endTime;
                firstSample = false;
            }
            // Times are scaled to ticks and rounded; start 2.5, base 0.5 and timescale 1000 give
            // round(2.0 × 1000) = 2000.
            long startOffset = Math.round((sample.startTime - startTime) * getTimescale());
            long endOffset = Math.round((sample.endTime - startTime) * getTimescale());
            if (track != null) {
                return new AdifFrame(
                    sample.data, sample.length,
                    startOffset, endOffset,
                    getTimescale(), sample.keyFrame, sample.flags
                );
            } else {
                byte[] data = sample.data;
                int length = sample.length;
                // Without a track, start codes are stripped by the movie; the length changes only
                // when a new array comes back, otherwise the sample's own length is kept because
                // the buffer may be longer than its data.
                byte[] conversion = sourceStream.getMovie().stripStartCodes(sourceStream.getTrackIndex(), data, length);
                if (conversion != data) {
                    data = conversion;
                    length = conversion.length;
                }
                return new AdifFrame(
                    data, length,
                    startOffset, endOffset,
                    getTimescale(), sample.keyFrame, sample.flags
                );
            }
        } catch (BoxException be) {
            // Box errors reach callers as IOException carrying only the message.
            throw new IOException(be.getMessage());
        }
    }

    public final TrackInputStream getSourceStream() {
        return sourceStream;
    }

    public final int getBufferSize() {
        return maxSampleSize;
    }

    private final TrackBox loadSampleTable() {
        if (track != null) {
            sampleTable = track.getDetails();
        }
        return sampleTable;
    }

    public final SampleEntry getSampleEntry() {
        if (track != null) {
            loadSampleTable();
            if (sampleTable == null) {
                return null;
            }
            return sampleTable.getSampleEntry();
        } else {
            return sourceStream.getMovie().createDecoderTrack(sourceStream.getTrackIndex());
        }
    }

    public final MediaTrack getTrack() throws BitStreamException {
        if (track == null) {
            return super.getTrack();
        }
        return track;
    }

    public final int getStreamType() {
        if (track != null) {
            return track.getStreamType();
        } else {
            return sourceStream.getMovie().getCodecKind(sourceStream.getTrackIndex());
        }
    }

    public final int getTimescale() {
        if (!timescaleLoaded) {
            try {
                // Looked up once; a BoxException falls back to 1000, and finally marks the value
                // loaded either way.
                timescale = sourceStream.getMovie().getTimeScale(sourceStream.getTrackIndex());
            } catch (BoxException be) {
                timescale = 1000;
            } finally {
                timescaleLoaded = true;
            }
        }
        return timescale;
    }

    public final int getStreamLevel() {
        if (track != null) {
            return track.getFormatId();
        } else {
            return sourceStream.getMovie().getSampleFormatId(sourceStream.getTrackIndex());
        }
    }

    public final long getLength() {
        try {
            Mp4File movie = sourceStream.getMovie();
            int trackIndex = sourceStream.getTrackIndex();
            // Multiplying before dividing keeps millisecond precision: 90000 ticks at 90000 per
            // second give 1000.
            return movie.getTrackDuration(trackIndex) * 1000 / movie.getTimeScale(trackIndex);
        } catch (BoxException e) {
            return 0;
        }
    }

    public final VideoSize getDimensions() {
        try {
            return sourceStream.getMovie().getTrackDimensions(sourceStream.getTrackIndex());
        } catch (Exception e) {
            // Any failure reports a zero size instead of throwing.
            return new VideoSize(0, 0);
        }
    }

    public final void open(int bufferSizeKB, InputStream inputstream) throws IOException {
        if (bufferSizeKB <= 0) {
            throw new IOException();
        }
        if (inputstream == null) {
            throw new IOException();
        }
        // Only a TrackInputStream works, since lookups go through its movie and track index.
        if (!(inputstream instanceof TrackInputStream)) {
            throw new IOException();
        }
        sourceStream = (TrackInputStream) inputstream;
        super.open(bufferSizeKB, inputstream);
        try {
            track = sourceStream.getSample();
            loadSampleTable();
            if (sampleTable == null) {
                sourceStream.getMovie().getSampleType(sourceStream.getTrackIndex());
            } else {
                maxSampleSize = sampleTable.getMaxSampleSize();
            }
        } catch (Exception e) {
            // Any setup failure is rethrown as IOException with the original message.
            throw new IOException(e.getMessage());
        }
    }
}
