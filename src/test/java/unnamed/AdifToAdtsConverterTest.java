package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AdifToAdtsConverterTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * aac.mp4's raw blocks (AAC LC, 44100 Hz, one channel) behind an ADIF header, as an ADIF file
     * holds them; each block ends byte aligned.
     */
    private File writeAdif(List<byte[]> blocks) throws Exception
    {
        byte[] header = new byte[32];
        BitStream bs = new BitStream(header);
        bs.writeByteString("ADIF", 4);
        // no copyright id, original copy, not home, constant rate, 64000 bit/s, one program
        bs.writeBits(0, 1);
        bs.writeBit(true);
        bs.writeBits(0, 2);
        bs.writeBits(64000, 23);
        bs.writeBits(0, 4);
        bs.writeBits(1234, 20);
        // program config element: tag 0, LC, index 4, one front single channel element
        bs.writeBits(0, 4);
        bs.writeBits(1, 2);
        bs.writeBits(4, 4);
        bs.writeBits(1, 4);
        bs.writeBits(0, 4 + 4 + 2 + 3 + 4 + 3);
        bs.writeBits(0, 5);
        bs.byteAlign();
        bs.writeBits(0, 8);
        bs.flush();
        File adif = folder.newFile("in.aac");
        try (FileOutputStream out = new FileOutputStream(adif))
        {
            out.write(header, 0, bs.getByteCount());
            for (byte[] block : blocks)
                out.write(block);
        }
        return adif;
    }

    @Test
    public void everyRawBlockBecomesOneAdtsFrame() throws Exception
    {
        List<byte[]> blocks = new ArrayList<byte[]>();
        TrackReader reader = TrackReader.open("src/test/resources/aac.mp4");
        for (AdifFrame f = reader.readSample(); f != null; f = reader.readSample())
            blocks.add(Arrays.copyOf(f.data, f.size));
        reader.close();
        File adts = folder.newFile("out.aac");
        try (FileInputStream in = new FileInputStream(writeAdif(blocks)))
        {
            assertEquals(0, new AdifToAdtsConverter().convert(in, new FileOutputStream(adts)));
        }

        byte[] out = Files.readAllBytes(adts.toPath());
        int at = 0;
        for (byte[] block : blocks)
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
            assertEquals(7 + block.length, length);
            assertEquals(1234, bs.readBits(11));
            assertArrayEquals(block, Arrays.copyOfRange(out, at + 7, at + length));
            at += length;
        }
        assertEquals(out.length, at);
    }
}
