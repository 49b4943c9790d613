/*
 * Base for hint entries made of a type byte followed by a subclass body.
 */
package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;

public abstract class HintEntry
{

  private int type;

  public HintEntry(int theType)
  {
    type = theType;
  }

  public final int writeEntry(RandomAccessFile raf) throws IOException
  {
    raf.write(type);
    writeBody(raf);
    // 16 is returned without checking what writeBody wrote.
    return 16;
  }

  public abstract void writeBody(RandomAccessFile randomaccessfile)
      throws IOException;
}
