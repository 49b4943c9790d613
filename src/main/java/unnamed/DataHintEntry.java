/*
 * Hint entry of type 1 carrying up to 14 literal bytes; longer input is cut to 14, so callers
 * split data across several entries.
 */
package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;

public class DataHintEntry extends HintEntry
{

  private final int length;

  private final byte data[];

  public DataHintEntry(byte theData[], int theStart, int theLength)
  {
    super(1);
    data = new byte[14];
    if (theLength > 14)
      length = 14;
    else
      length = theLength;
    System.arraycopy(theData, theStart, data, 0, length);
  }

  public final int getLength()
  {
    return length;
  }

  public final void writeBody(RandomAccessFile raf) throws IOException
  {
    raf.write(length);
    // All 14 buffer bytes are written, zero-padded past length.
    raf.write(data, 0, 14);
  }
}
