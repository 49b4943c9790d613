/*
 * Reads a rectangle record's four 16-bit coordinates after the size and function copied from an
 * already-read record, then replays them as one rectangle call on a MetaCanvas.
 */
package unnamed;

import java.io.IOException;

public class RectangleRecord extends MetaRecord {

  private int left;
  private int top;
  private int right;   // determines the size of the rectangle.
  private int bottom;

  public RectangleRecord(final MetaRecord mrImpl, final LittleEndianReader interpreter) throws IOException
  {
      super(mrImpl.getSize(), mrImpl.getFunction());

      // Coordinates arrive in reverse order, bottom first; the short cast sign-extends each value,
      // so 0xFFFF becomes -1.
      bottom = (short) interpreter.readValue(2);
      right = (short) interpreter.readValue(2);
      top = (short) interpreter.readValue(2);
      left = (short) interpreter.readValue(2);
  }

  public final void apply(final MetaCanvas mcImpl)
  {
      mcImpl.rectangle(left, top, right, bottom);
  }

  public final String toString() {
      String s = super.toString();

      // Each field is placed on its own indented line after the base text.
      s += " : Rectangle()" +
           "\r\n    left   = " + left +
           "\r\n    top    = " + top +
           "\r\n    right  = " + right +
           "\r\n    bottom = " + bottom;

      return s;
  }

}
