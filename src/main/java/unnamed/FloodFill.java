/*
 * Holds a flood-fill record: a 4-byte color and a signed start point are read after the header,
 * replayed on a MetaCanvas by apply and listed by toString.
 */
package unnamed;

import java.io.IOException;

public class FloodFill extends MetaRecord {

  private int xStart;
  private int yStart;
  private int color;

  public FloodFill(final MetaRecord mrImpl, final LittleEndianReader interpreter) throws IOException
  {
      super(mrImpl.getSize(), mrImpl.getFunction());

      // The color comes first and keeps all 32 bits. toString prints it in hex, where a negative
      // int shows as eight two's-complement digits.
      color =  interpreter.readValue(4);
      yStart = (short) interpreter.readValue(2);
      xStart = (short) interpreter.readValue(2);
  }

  public final void apply(final MetaCanvas mcImpl)
  {
      mcImpl.floodFill(xStart, yStart, color);
  }

  public final String toString() {
      String s = super.toString();

      s += " : FloodFill()" +
           "\r\n    xStart = " + xStart +
           "\r\n    yStart = " + yStart +
           "\r\n    color  = 0x" + Integer.toHexString(color);

      return s;
  }

}
