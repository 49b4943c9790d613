package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AVgenConverterTest
{
    private static final String VIDEO = "src/test/resources/small.mp4#video(1)";
    private static final String AUDIO = "src/test/resources/aac.mp4";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String convert(int mode) throws Exception
    {
        String out = folder.getRoot().getPath() + "/out.mp4";
        assertEquals(0, new AVgenConverter().convert(new String[] {VIDEO, AUDIO}, out, mode, 1024, 0, null, 0, null,
                "test"));
        return out;
    }

    private static void assertSameSamples(String source, String copy) throws Exception
    {
        TrackReader in = TrackReader.open(source);
        TrackReader out = TrackReader.open(copy);
        for (AdifFrame a = in.readSample(); a != null; a = in.readSample())
        {
            AdifFrame b = out.readSample();
            assertArrayEquals(java.util.Arrays.copyOf(a.data, a.size), java.util.Arrays.copyOf(b.data, b.size));
            assertEquals(a.startTicks, b.startTicks);
        }
        assertEquals(null, out.readSample());
    }

    @Test
    public void importsAVideoAndAnAacFileIntoOneMp4() throws Exception
    {
        String out = convert(0);
        Mp4File file = new Mp4File(out);
        assertEquals(2, file.countTracks());
        assertEquals(0, file.countVideoTracks());
        assertSameSamples(VIDEO, out + "#video(1)");
        assertSameSamples(AUDIO, out + "#audio(1)");
        assertEquals(32, TrackReader.open(out + "#video(1)").getTrack().getFormatId());
        assertEquals(64, TrackReader.open(out + "#audio(1)").getTrack().getFormatId());
    }

    @Test
    public void modeOneAddsAnRtpHintTrackToEachSource() throws Exception
    {
        String out = convert(1);
        Mp4File file = new Mp4File(out);
        assertEquals(4, file.countTracks());
        assertEquals(2, file.countVideoTracks());
        assertSameSamples(AUDIO, out + "#audio(1)");
    }

    /**
     * The H.264 samples go in as the source holds them (NAL units with 4-byte lengths, not the
     * reader's start codes, which the hinting would take for lengths), with their composition
     * times (B-frames).
     */
    @Test
    public void modeOneCopiesH264SamplesAndCompositionTimes() throws Exception
    {
        String out = folder.getRoot().getPath() + "/avc.mp4";
        String source = "src/test/resources/avc.mp4";
        assertEquals(0, new AVgenConverter().convert(new String[] {source}, out, 1, 1024, 0, null, 0, null, null));
        assertSameSamples(source, out + "#video(1)");
    }

    @Test
    public void aWarningOfOneRunIsNotReturnedByTheNext() throws Exception
    {
        AVgenConverter converter = new AVgenConverter();
        String[] sources = new String[] {AUDIO};
        assertEquals(1, converter.convert(sources, folder.getRoot().getPath() + "/out.m4a", 0, 1024, 0, null, 0,
                null, null));
        assertEquals(0, converter.convert(sources, folder.getRoot().getPath() + "/out.mp4", 0, 1024, 0, null, 0,
                null, null));
    }

    @Test
    public void validateSourcesTakesOneVideoAndOneAudioMediaSource() throws Exception
    {
        AVgenConverter converter = new AVgenConverter();
        assertTrue(converter.validateSources(new String[] {VIDEO, AUDIO}));
        assertFalse(converter.validateSources(new String[] {"src/test/resources/shapes.wmf"}));
        assertFalse(converter.validateSources(new String[] {"src/test/resources/missing.mp4"}));
        assertFalse(converter.validateSources(new String[] {AUDIO, AUDIO}));
        assertEquals(0, converter.getMaxTrackIndex(new String[] {VIDEO, AUDIO}));
    }
}
