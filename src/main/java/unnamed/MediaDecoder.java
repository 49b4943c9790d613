package unnamed;

import java.io.File;

/**
 * A decoder that MediaTranscoder picks by stream and object type: it checks a media file, finds
 * its samples, or writes them to an MP4 file, and tells what it found.
 */
public interface MediaDecoder
{
    public void setProfileFlag(int profileFlag);

    public int decode(File input);

    /**
     * Puts the offset and size of up to numSamples samples of the file into the arrays; 0 on
     * success.
     */
    public int readSamples(File input, int numSamples, int[] sampleOffsets, int[] sampleSizes, int[] sampleProperty);

    public int decodeToFile(File input, Mp4FileAccess output);

    public int getChannelCount();

    public int getSampleCount();

    public int getSampleRate();

    public int getDataSize();
}
