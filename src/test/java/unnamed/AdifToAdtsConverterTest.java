package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AdifToAdtsConverterTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * aac.adif holds aac.mp4's 45 raw blocks (AAC LC, 44100 Hz, one channel) behind one ADIF
     * header: original copy, not home, buffer fullness 1234. Each becomes one ADTS frame.
     */
    @Test
    public void everyRawBlockBecomesOneAdtsFrame() throws Exception
    {
        File adts = folder.newFile("out.aac");
        FileInputStream in = new FileInputStream(Mp4FileTest.path("aac.adif"));
        try
        {
            assertEquals(0, new AdifToAdtsConverter().convert(in, new FileOutputStream(adts)));
        }
        finally
        {
            in.close();
        }

        byte[] out = Files.readAllBytes(adts.toPath());
        TrackReader reader = TrackReader.open(Mp4FileTest.path("aac.mp4"));
        int at = 0;
        int frames = 0;
        for (AdifFrame block = reader.readSample(); block != null; block = reader.readSample())
        {
            BitStream bs = new BitStream(Arrays.copyOfRange(out, at, at + 7));
            assertEquals(0xFFF, bs.readBits(12));
            bs.skipBits(4);
            assertEquals(1, bs.readBits(2));
            assertEquals(4, bs.readBits(4));
            bs.skipBits(4);
            // original copy, not home
            assertEquals(true, bs.readBit());
            assertEquals(false, bs.readBit());
            bs.skipBits(2);
            int length = bs.readBits(13);
            assertEquals(1234, bs.readBits(11));
            assertArrayEquals(Arrays.copyOf(block.data, block.size), Arrays.copyOfRange(out, at + 7, at + length));
            at += length;
            frames++;
        }
        reader.close();
        assertEquals(45, frames);
        assertEquals(out.length, at);
    }
}
