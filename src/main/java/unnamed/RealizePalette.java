/*
 * Holds a palette-realize record that carries nothing beyond its header; apply calls
 * MetaCanvas.realizePalette, and toString adds only the record name.
 */
package unnamed;

import java.io.IOException;

public class RealizePalette extends MetaRecord {

  public RealizePalette(final MetaRecord mrImpl, final LittleEndianReader interpreter) throws IOException
  {
      super(mrImpl.getSize(), mrImpl.getFunction());

      // There is no data to read.
  }

  public final void apply(final MetaCanvas mcImpl)
  {
      mcImpl.realizePalette();
  }

  public final String toString() {
      String s = super.toString();

      s += " : RealizePalette()";

      return s;
  }
}
