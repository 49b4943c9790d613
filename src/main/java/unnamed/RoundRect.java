/*
 * Holds a rounded-rectangle record: six signed words follow the header, with the corner ellipse
 * size first and the bounding box last. apply passes them to MetaCanvas.roundRect in the opposite
 * order, and toString lists all six.
 */
package unnamed;

import java.io.IOException;

public class RoundRect extends MetaRecord {

  private int left;
  private int top;
  private int right;
  private int bottom;
  private int ellipseWidth;       // Width of the ellipse used to draw the rounded corners.
  private int ellipseHeight;      // Height of the ellipse used to draw the rounded corners.

  public RoundRect(final MetaRecord mrImpl, final LittleEndianReader interpreter) throws IOException
  {
      super(mrImpl.getSize(), mrImpl.getFunction());

      // Height precedes width and bottom precedes left in the stream. Swapping two of these lines
      // would silently exchange values rather than fail.
      ellipseHeight = (short) interpreter.readValue(2);
      ellipseWidth = (short) interpreter.readValue(2);
      bottom = (short) interpreter.readValue(2);
      right = (short) interpreter.readValue(2);
      top = (short) interpreter.readValue(2);
      left = (short) interpreter.readValue(2);
  }

  public final void apply(final MetaCanvas mcImpl)
  {
      mcImpl.roundRect(left, top, right, bottom, ellipseWidth, ellipseHeight);
  }

  public final String toString() {
      String s = super.toString();

      s += " : RoundRect()" +
           "\r\n    left          = " + left +
           "\r\n    top           = " + top +
           "\r\n    right         = " + right +
           "\r\n    bottom        = " + bottom +
           "\r\n    ellipseWidth  = " + ellipseWidth +
           "\r\n    ellipseHeight = " + ellipseHeight;

      return s;
  }
}
