/*
 * Holds one arc record: the constructor copies size and function from an already-read header
 * record, then reads eight 16-bit parameters from the little-endian reader. apply replays them on
 * a MetaCanvas, and toString lists them one per line.
 */
package unnamed;

import java.io.IOException;

public class Arc extends MetaRecord {

  private int left;
  private int top;
  private int right;
  private int bottom;
  private int xStart;
  private int yStart;
  private int xEnd;
  private int yEnd;

  public Arc(final MetaRecord mrImpl, final LittleEndianReader interpreter) throws IOException
  {
      super(mrImpl.getSize(), mrImpl.getFunction());

      // Parameters arrive in the reverse of the order apply passes them, end point first and left
      // last. Each is cast to short, so a stored word of 0xFFFF becomes -1 rather than 65535.
      yEnd = (short) interpreter.readValue(2);
      xEnd = (short) interpreter.readValue(2);
      yStart = (short) interpreter.readValue(2);
      xStart = (short) interpreter.readValue(2);
      bottom = (short) interpreter.readValue(2);
      right = (short) interpreter.readValue(2);
      top = (short) interpreter.readValue(2);
      left = (short) interpreter.readValue(2);
  }

  public final void apply(final MetaCanvas mcImpl)
  {
      mcImpl.arc(left, top, right, bottom,
              xStart, yStart, xEnd, yEnd);
  }

  public final String toString() {
      String s = super.toString();

      s += " : Arc()" +
           "\r\n    left   = " + left +
           "\r\n    top    = " + top +
           "\r\n    right  = " + right +
           "\r\n    bottom = " + bottom +
           "\r\n    xStart = " + xStart +
           "\r\n    yStart = " + yStart +
           "\r\n    xEnd   = " + xEnd +
           "\r\n    yEnd   = " + yEnd;

      return s;
  }
}
