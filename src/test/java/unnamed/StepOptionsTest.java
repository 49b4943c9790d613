package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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
}
