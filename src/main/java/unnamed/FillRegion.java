/*
 * Holds a region-fill record: two handle words are read after the header with no short cast,
 * passed to MetaCanvas.fillRegion by apply and listed by toString.
 */
package unnamed;

import java.io.IOException;

public class FillRegion extends MetaRecord {

  private int hRegion;         // HREGION -- handle to the region to be filled.
  private int hBrush;          // HBRUSH  -- handle to the brush.

  public FillRegion(final MetaRecord mrImpl, final LittleEndianReader interpreter) throws IOException
  {
      super(mrImpl.getSize(), mrImpl.getFunction());

      // The region handle precedes the brush handle in the stream, the same order apply uses.
      hRegion = interpreter.readValue(2);
      hBrush = interpreter.readValue(2);
  }

  public final void apply(final MetaCanvas mcImpl)
  {
      mcImpl.fillRegion(hRegion, hBrush);
  }

  public final String toString() {
      String s = super.toString();

      s += " : FillRegion()" +
          "\r\n    hRegion = " + hRegion +
          "\r\n    hBrush  = " + hBrush;

      return s;
  }

}
