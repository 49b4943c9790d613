package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class M4MuxConverterTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * The job writes small.mp4 as an M4Mux file; its packets put together again: on channel 0 the video units, on
   * channel 1 the audio units, each as the track reader gives it, all in decoding time order.
   */
  @Test
  public void thePacketsCarryEveryAccessUnitInTimeOrder() throws Exception
  {
    assertPacketsCarryTheUnitsOf("src/test/resources/small.mp4");
  }

  /**
   * Of small.mp4 hinted, the packets carry the video and audio units as above: the hint tracks are
   * left out.
   */
  @Test
  public void aHintedFileGivesItsMediaTracksOnly() throws Exception
  {
    File hinted = new File(tmp.getRoot(), "hinted.mp4");
    assertEquals(0, MainBatch.run(new String[] { "src/test/resources/small.mp4", "-hint", hinted.getPath() }));
    assertPacketsCarryTheUnitsOf(hinted.getPath());
  }

  private void assertPacketsCarryTheUnitsOf(String mp4) throws Exception
  {
    File out = new File(tmp.getRoot(), "small.m4x");
    assertEquals(0, MainBatch.run(new String[] { mp4, "-m4x", out.getPath() }));

    Vector[] units = { new Vector(), new Vector() };
    ByteArrayOutputStream unit = null;
    long last = -1;
    DataInputStream in = new DataInputStream(new FileInputStream(out));
    while (in.available() > 0)
    {
      int channel = in.readUnsignedByte();
      int length = in.readUnsignedByte();
      int flags = in.readUnsignedByte();
      length--;
      if ((flags & 0x80) != 0)
      {
        long time = in.readInt();
        assertTrue(time >= last);
        last = time;
        length -= 4;
        unit = new ByteArrayOutputStream();
      }
      byte[] payload = new byte[length];
      in.readFully(payload);
      unit.write(payload);
      if ((flags & 0x40) != 0)
        units[channel].addElement(unit.toByteArray());
    }
    in.close();

    Mp4File file = new Mp4File(mp4);
    for (int track = 1; track <= 2; track++)
    {
      TrackInputStream reader = file.openTrackReader(track);
      int i = 0;
      for (MediaSample au = reader.nextSample(); au != null; au = reader.nextSample())
        assertArrayEquals(Arrays.copyOf(au.data, au.length), (byte[]) units[track - 1].elementAt(i++));
      assertEquals(i, units[track - 1].size());
    }
    file.close();
  }

  /**
   * At 8 kbit/s small.mp4's second of media does not fit in a five second buffer: the job fails
   * with the engine's error and leaves no file; with maxBuffer there is no bound, and fragment
   * output is refused.
   */
  @Test
  public void aBitrateTooLowForTheStreamsIsAnError() throws Exception
  {
    File out = new File(tmp.getRoot(), "small.m4x");
    String printed = ConversionJobTest.run("src/test/resources/small.mp4", "-m4x", out.getPath(), "-y", "8K", "-z",
        "time", "5");
    assertTrue(printed, printed.startsWith("1\n"));
    assertTrue(printed, printed.contains("M4Mux bitrate of 8000 bit/s too low for the streams"));
    assertFalse(out.exists());
    M4MuxConverter engine = new M4MuxConverter();
    engine.setBitrate(8000);
    engine.setOptions(1, 0, 0);
    assertEquals(0, engine.convert("src/test/resources/small.mp4", out.getPath()));
    engine.setTransportOutput(false);
    assertEquals(1, engine.convert("src/test/resources/small.mp4", out.getPath()));
  }
}
