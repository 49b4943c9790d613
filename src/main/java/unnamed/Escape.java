package unnamed;

import java.io.IOException;

public class Escape extends MetaRecord {

  // The record's data is opaque; it is read and skipped.

  public Escape(final MetaRecord mrImpl, final LittleEndianReader interpreter) throws IOException
  {
      super(mrImpl.getSize(), mrImpl.getFunction());

      // Skip the data words following the record header.
      for (int i = getSize() - 3; i > 0; i--) {
          interpreter.readValue(2);
      }
  }

  public final void apply(final MetaCanvas mcImpl) {
      // The data has no known meaning, so nothing is applied to the MetaCanvas.
  }

  public final String toString() {
      String s = super.toString();
      s += " : Escape()";
      return s;
  }

}
