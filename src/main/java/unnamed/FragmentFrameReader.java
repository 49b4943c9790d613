package unnamed;

import java.io.IOException;

/**
 * The frame reader of an object descriptor ('odsm') track: its frames are the access units that
 * AudioSampleStream rewrites, with each ES_ID_Ref replaced by the ES descriptor it names.
 */
public class FragmentFrameReader extends FrameReader
{
    private AudioSampleStream stream;
    private int frameCount;

    public FragmentFrameReader(Mp4File owner, int trackIndex) throws IOException
    {
        super(owner, trackIndex);
        stream = new AudioSampleStream(owner, trackIndex);
    }

    public final AvcSample readNextFrame() throws IOException
    {
        MediaSample sample = stream.nextSample();
        if ( sample == null )
        {
            return null;
        }
        frameCount++;
        return new AvcSample(sample.data, sample.length, sample.endTime, sample.startTime, sample.keyFrame, frameCount, 0L);
    }
}
