package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class StepOptionsTest
{
  @Test
  public void hintArgumentsTakePacketSizeAndMode()
  {
    RtpPacketArgs args = new RtpPacketArgs();
    assertEquals(Arrays.asList(1, 2, 3),
        args.parseArgs(new String[] {"in.mp4", "-B", "2K", "-isma", "-x", "extra"}));
    assertEquals(2048, args.getMaxRtpPacketSize());
    assertEquals(2, args.getMode());

    // A size that does not parse is consumed but keeps the default; -b with no value stops.
    args = new RtpPacketArgs();
    assertEquals(Arrays.asList(1, 2), args.parseArgs(new String[] {"in.mp4", "-b", "big", "-b"}));
    assertEquals(1024, args.getMaxRtpPacketSize());
    assertFalse(args.isMaxRtpSet());
  }

  @Test
  public void muxArgumentsTakeBitrateAndBuffer()
  {
    M4MuxArgParser args = new M4MuxArgParser();
    assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6), args.parseArgs(
        new String[] {"in.mp4", "-y", "3M", "-z", "max", "2.5", "4000", "-q"}));
    assertEquals(3000000, args.getBitrate());
    assertEquals("max 2.5 4000", args.getBufferConfig().toString());

    // A buffer setting that does not parse is consumed but leaves the default.
    args = new M4MuxArgParser();
    assertEquals(Arrays.asList(1, 2), args.parseArgs(new String[] {"in.mp4", "-z", "sometimes"}));
    assertEquals("time 5.0", args.getBufferConfig().toString());
    assertFalse(args.isBufferSet());
  }

  @Test
  public void jobArgumentsTakeOutputsOrDefaultByExtension()
  {
    // Without an output the input's name takes .mp4, or .xml for MP4 input.
    ConvertArguments args = new ConvertArguments();
    assertEquals(Arrays.asList(), args.parseArgs(new String[] {"dir.v/scene.xml", "-b"}));
    assertEquals("dir.v/scene.mp4", args.getMp4OutputPath());
    args = new ConvertArguments();
    args.parseArgs(new String[] {"clip.MP4"});
    assertEquals("clip.xml", args.getXmtaOutputPath());
    assertNull(args.getMp4OutputPath());

    // A given output replaces the default; -validate turns conversion off and the checks on.
    args = new ConvertArguments();
    assertEquals(Arrays.asList(1, 2, 3), args.parseArgs(
        new String[] {"in.xml", "-XMTA", "out.xml", "-validate", "-mp4"}));
    assertEquals("out.xml", args.getXmtaOutputPath());
    assertNull(args.getMp4OutputPath());
    assertFalse(args.isConversionEnabled());
    assertTrue(args.isXmtoSchemaCheck());
  }
}
