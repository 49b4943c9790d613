package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.File;

import org.junit.Test;

public class Mp4FileReaderTest
{
  private static String path(String name) throws Exception
  {
    return new File(Mp4FileReaderTest.class.getResource("/" + name).toURI()).getPath();
  }

  private static int intAt(byte[] b, int pos)
  {
    return ((b[pos] & 0xff) << 24) | ((b[pos + 1] & 0xff) << 16) | ((b[pos + 2] & 0xff) << 8) | (b[pos + 3] & 0xff);
  }

  private static int find(byte[] b, String type)
  {
    return new String(b, java.nio.charset.StandardCharsets.ISO_8859_1).indexOf(type) - 4;
  }

  @Test
  public void trackInfoIsReadAndTheMdiaRewrittenForOneChunk() throws Exception
  {
    String small = path("small.mp4");
    Mp4FileReader reader = MediaFileCache.openByName(small + "#audio");
    assertSame(reader, MediaFileCache.open(new File(small)));
    int video = reader.getTrackNum(small + "#video");
    int audio = reader.getTrackNum(small + "#audio(1)");
    assertEquals(0, video);
    assertEquals(1, audio);
    assertEquals(4, reader.getStreamType(video));
    assertEquals(0x20, reader.getObjectType(video));
    assertEquals(5, reader.getStreamType(audio));
    assertEquals(0x40, reader.getObjectType(audio));
    assertEquals(10, reader.getSampleCount(video));
    assertEquals(45, reader.getSampleCount(audio));
    assertEquals(197, reader.getChunkOffsets(video)[0]);
    assertEquals(2147, reader.getChunkOffsets(video)[1]);
    assertEquals(11, reader.getChunkOffsets(audio).length);
    int[] sizes = reader.getChunkSizes(audio);
    int total = 0;
    for (int i = 0; i < sizes.length; i++)
      total += sizes[i];
    assertEquals(reader.getTrackLength(audio), total);

    // the chunks of the audio track are moved to 5000 as one chunk, the handler renamed
    NodeFactory doc = new DocumentNode();
    ElementNode mdia = doc.createElement("mdia");
    ElementNode hdlr = doc.createElement("hdlr");
    hdlr.setAttribute("name", "Audio");
    mdia.appendChild(hdlr);
    byte[] data = reader.createNewMdiaData(audio, mdia, 5000);
    assertEquals(data.length, intAt(data, 0));
    int stco = find(data, "stco");
    assertArrayEquals(new int[] { 20, 1, 5000 }, new int[] { intAt(data, stco), intAt(data, stco + 12), intAt(data, stco + 16) });
    int stsc = find(data, "stsc");
    assertArrayEquals(new int[] { 28, 1, 1, 45 }, new int[] { intAt(data, stsc), intAt(data, stsc + 12), intAt(data, stsc + 16),
        intAt(data, stsc + 20) });
    assertEquals("Audio", new String(data, find(data, "hdlr") + 32, 5));

    // H.264: the tables are read, the track has no ES descriptor
    Mp4FileReader avc = MediaFileCache.open(new File(path("avc.mp4")));
    assertEquals(10, avc.getSampleCount(0));
    assertArrayEquals(new int[] { 937 }, avc.getChunkOffsets(0));
    assertEquals(avc.getTrackLength(0), avc.getChunkSizes(0)[0]);
    assertEquals(0x80, avc.getMediaType(0));
  }
}
