/*
 * Holds a palette-selection record: one handle word is read after the header with no short cast,
 * passed to MetaCanvas.selectPalette by apply and shown by toString.
 */
package unnamed;

import java.io.IOException;

public class SelectPalette extends MetaRecord {

  private int hPalette;

  public SelectPalette(final MetaRecord mrImpl, final LittleEndianReader interpreter) throws IOException
  {
      super(mrImpl.getSize(), mrImpl.getFunction());

      hPalette = interpreter.readValue(2);
  }

  public final void apply(final MetaCanvas mcImpl)
  {
      mcImpl.selectPalette(hPalette);
  }

  public final String toString() {
      String s = super.toString();

      s += " : SelectPalette()" +
           "\r\n    hPalette = " + hPalette;

      return s;
  }
}
