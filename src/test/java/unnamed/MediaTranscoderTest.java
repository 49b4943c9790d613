package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;

public class MediaTranscoderTest
{
    @Test
    public void aJpegTrackIsReadByTheJpegSizeReader()
    {
        File jpeg = new File("src/test/resources/frame.jpg");
        int[] offsets = new int[1], sizes = new int[1], properties = new int[1];
        MediaTranscoder transcoder = new MediaTranscoder();
        transcoder.setFormat(4, 108, 0);
        assertEquals(JpegSizeReader.class, transcoder.selectDecoder(4, 108));
        assertEquals(0, transcoder.readSamples(jpeg, 1, offsets, sizes, properties));
        assertEquals(jpeg.length(), sizes[0]);
        assertEquals(jpeg.length(), transcoder.getDataSize());
        JpegSizeReader reader = new JpegSizeReader();
        assertEquals(0, reader.readSamples(jpeg, 0, null, null, null));
        assertEquals(64, reader.getWidth());
        assertEquals(48, reader.getHeight());
    }
}
