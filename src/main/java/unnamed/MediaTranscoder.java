/*
 * Picks a decoder class for the current stream type, object type and profile flag set by
 * setFormat, loads it by name and instantiates it reflectively as a MediaDecoder. readSamples
 * either has the decoder fill caller-supplied offset, size and property arrays, or, once
 * decodeToFile has attached an Mp4FileAccess, has it decode into that file. On success it copies
 * the decoder's channel count, sample count, sample rate and data size into public fields, which
 * the getters report. decode runs a decoder on its own without updating those fields.
 */
package unnamed;

import java.io.File;

public class MediaTranscoder {
    public Mp4FileAccess mediaFile = null;
    public int streamType = 0;
    public int objectType = 0;
    public int profileFlag = 0;
    public int channelCount = 0;
    public int sampleCount = 0;
    public int sampleRate = 0;
    public int dataSize = 0;
    
    /**
     * Returns 1 when no decoder matches the format or instantiation fails, and otherwise returns
     * the decoder's own result. The statistics fields are left untouched.
     */
    public final int decode(File input) {
        Class decoderClass = selectDecoder(this.streamType, this.objectType);
        if (decoderClass == null) {
            return 1;
        }
        try {
            MediaDecoder mediaDecoder = (MediaDecoder) decoderClass.newInstance();
            mediaDecoder.setProfileFlag(this.profileFlag);
            return mediaDecoder.decode(input);
        } catch (Exception cause) {
            System.out.println(new StringBuffer("Warning: Failed to load class ").append(cause.getMessage()).toString());
            return 1;
        }
    }
    
    public final int getSampleCount() {
        return this.sampleCount;
    }
    
    public final int getDataSize() {
        return this.dataSize;
    }
    
    public final int getChannelCount() {
        return this.channelCount;
    }
    
    /**
     * Only stream types 4 and 5 have entries, and unknown pairs or class-loading failures return
     * null. For example, (5, 103) loads ya, and (4, 32) loads x6 when profileFlag is positive and
     * x8 otherwise.
     */
    public final Class selectDecoder(int streamType, int objectType) {
        Class decoderClass = null;
        try {
            switch (streamType) {
                default:
                    return null;
                case 5:
                    switch (objectType) {
                        case 64:
                        case 102:
                        case 103:
                        case 104:
                            decoderClass = Class.forName("ya");
                            break;
                        case 107:
                        case 105:
                            decoderClass = Class.forName("yb");
                            break;
                        case 193:
                            decoderClass = Class.forName("yc");
                            break;
                        default:
                            return null;
                    }
                    break;
                case 4:
                    switch (objectType) {
                        case 108:
                            decoderClass = Class.forName("unnamed.JpegSizeReader");
                            break;
                        default:
                            return null;
                        case 32:
                            // This reads the field rather than a parameter, so the profile flag
                            // from setFormat decides between the two classes.
                            if (this.profileFlag > 0) {
                                decoderClass = Class.forName("x6");
                            } else {
                                decoderClass = Class.forName("x8");
                            }
                            break;
                    }
                    break;
            }
        } catch (Exception cause) {
            System.out.println(new StringBuffer ("Warning: Failed to load class ").append(cause.getMessage()).toString());
            return null;
        }
        return decoderClass;
    }
    
    public final int getSampleRate() {
        return this.sampleRate;
    }
    
    public final void setFormat(int streamType, int objectType, int profileFlag) {
        this.profileFlag = profileFlag;
        this.streamType = streamType;
        this.objectType = objectType;
    }
    
    public final int readSamples(File mediaData, int numSamples, int[] sampleOffsets, int[] sampleSizes, int[] sampleProperty) {
        int errorCode = 0;
        // Only these two are zeroed before any check, so a failed call reports 0 channels and 0
        // samples, while sample rate and data size keep their earlier values.
        this.channelCount = 0;
        this.sampleCount = 0;
        if (mediaData == null) {
            System.out.println("Error: invalid media data file.");
            return 1;
        }
        int maxSamples = numSamples;
        int mediaDataBytes = (int) mediaData.length();
        Class decoderClass = selectDecoder(this.streamType, this.objectType);
        MediaDecoder mediaDecoder = null;
        if (decoderClass == null) {
            // no decoder: the whole file is one sample
            if (numSamples > 0) {
                // The arrays are touched only when numSamples is positive, so decodeToFile's null
                // arrays with a count of 0 are never indexed; errorCode stays 0.
                sampleSizes[0] = (int) mediaData.length();
                sampleOffsets[0] = 0;
            }
        } else {
            try {
                mediaDecoder = (MediaDecoder) decoderClass.newInstance();
            } catch (Exception cause) {
                System.out.println(new StringBuffer ("Warning: Failed to load class ").append(cause.getMessage()).toString());
                // A load failure leaves mediaDecoder null, so the decoding block below is skipped
                // and 1 is returned.
                errorCode = 1;
            }
        }
        if (mediaDecoder != null) {
            mediaDecoder.setProfileFlag(this.profileFlag);
            // A null mediaFile means array mode, and the arrays are ignored otherwise. Nothing
            // here clears the field, so once decodeToFile has set it, later readSamples calls also
            // write to the file.
            if (this.mediaFile == null) {
                errorCode = mediaDecoder.readSamples(mediaData, numSamples, sampleOffsets, sampleSizes, sampleProperty);
            } else {
                errorCode = mediaDecoder.decodeToFile(mediaData, this.mediaFile);
            }
            // Statistics are copied only on success, so the getters keep the zeroed or earlier
            // values after a decoder error.
            if (errorCode == 0) {
                this.channelCount = mediaDecoder.getChannelCount();
                this.sampleCount = mediaDecoder.getSampleCount();
                this.sampleRate = mediaDecoder.getSampleRate();
                this.dataSize = mediaDecoder.getDataSize();
            }
        }
        return errorCode;
    }
    
    /**
     * Attaches the output file and reuses readSamples with no arrays and a count of 0; the file
     * stays attached afterwards.
     */
    public final int decodeToFile(File mediaData, Mp4FileAccess mp4) {
        this.mediaFile = mp4;
        return readSamples(mediaData, 0, null, null, null);
    }
}
