/*
 * Holds a window-origin offset record: two signed words are read after the header, passed to
 * MetaCanvas.offsetWindowOrg by apply and listed by toString.
 */
package unnamed;

import java.io.IOException;

public class OffsetWindowOrg extends MetaRecord {

  private int xOffset;
  private int yOffset;

  public OffsetWindowOrg(final MetaRecord mrImpl, final LittleEndianReader interpreter) throws IOException
  {
      super(mrImpl.getSize(), mrImpl.getFunction());

      // The y offset comes first; the short cast lets a stored 0xFFF6 act as -10.
      yOffset = (short) interpreter.readValue(2);
      xOffset = (short) interpreter.readValue(2);
  }

  public final void apply(final MetaCanvas mcImpl)
  {
      mcImpl.offsetWindowOrg(xOffset, yOffset);
  }

  public final String toString() {
      String s = super.toString();

      s += " : OffsetWindowOrg()" +
           "\r\n    xOffset = " + xOffset +
           "\r\n    yOffset = " + yOffset;

      return s;
  }

}
