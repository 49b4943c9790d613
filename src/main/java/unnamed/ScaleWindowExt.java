/*
 * Holds a window-extent scaling record: four signed words arrive as y denominator, y numerator, x
 * denominator, x numerator. apply passes them as xNum, xDenom, yNum, yDenom, and toString lists
 * them.
 */
package unnamed;

import java.io.IOException;

public class ScaleWindowExt extends MetaRecord {

  private int xNum;
  private int xDenom;
  private int yNum;
  private int yDenom;

  public ScaleWindowExt(final MetaRecord mrImpl, final LittleEndianReader interpreter) throws IOException
  {
      super(mrImpl.getSize(), mrImpl.getFunction());

      // Each word is sign-extended, so a stored 0xFFFE becomes -2 and reaches the canvas
      // unchanged.
      yDenom = (short) interpreter.readValue(2);
      yNum = (short) interpreter.readValue(2);
      xDenom = (short) interpreter.readValue(2);
      xNum = (short) interpreter.readValue(2);
  }

  public final void apply(final MetaCanvas mcImpl)
  {
      mcImpl.scaleWindowExt(xNum, xDenom, yNum, yDenom);
  }

  public final String toString() {
      String s = super.toString();

      s += " : ScaleWindowExt()" +
           "\r\n    xNum    = " + xNum +
           "\r\n    xDenom  = " + xDenom +
           "\r\n    yNum    = " + yNum +
           "\r\n    yDenom  = " + yDenom;

      return s;
  }

}
