/*
 * Hint entry of type 2 that references sample bytes by offset, with a 15-byte body.
 */
package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;

public class SampleHintEntry extends HintEntry
{

  private final int trackId;

  private final int sampleSize;

  private int sampleOffset;

  private int marker;

  public SampleHintEntry(int theTrackId, int theSampleSize,
      int theSampleOffset)
  {
    super(2);
    marker = 0;
    trackId = theTrackId;
    sampleSize = theSampleSize;
    sampleOffset = theSampleOffset;
  }

  public final void shiftOffset(int offset)
  {
    // The -1 marker is written as the byte 0xFF.
    marker = -1;
    sampleOffset += offset;
  }

  public final void writeBody(RandomAccessFile raf) throws IOException
  {

    // Body: a 1-byte marker, a 16-bit first value, a 32-bit size, a 32-bit offset, then two 16-bit
    // ones.
    raf.write(marker);
    raf.writeShort(trackId);
    raf.writeInt(sampleSize);
    raf.writeInt(sampleOffset);
    raf.writeShort(1);
    raf.writeShort(1);

  }
}
