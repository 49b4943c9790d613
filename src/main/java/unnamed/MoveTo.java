/*
 * Holds a move record: one signed point is read after the header, passed to MetaCanvas.moveTo by
 * apply and shown by toString.
 */
package unnamed;

import java.io.IOException;

public class MoveTo extends MetaRecord {

  private int x;
  private int y;

  public MoveTo(final MetaRecord mrImpl, final LittleEndianReader interpreter) throws IOException
  {
      super(mrImpl.getSize(), mrImpl.getFunction());

      // y precedes x in the stream, and the short cast sign-extends, so 0xFFFF reads as -1.
      y = (short) interpreter.readValue(2);
      x = (short) interpreter.readValue(2);
  }

  public final void apply(final MetaCanvas mcImpl)
  {
      mcImpl.moveTo(x, y);
  }

  public final String toString() {
      String s = super.toString();

      s += " : MoveTo()" +
           "\r\n    x = " + x +
           "\r\n    y = " + y;

      return s;
  }

}
