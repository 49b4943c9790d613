/*
 * Holds a clip-exclusion record: four signed 16-bit words are read after the header, passed to
 * MetaCanvas.excludeClipRect by apply and listed by toString.
 */
package unnamed;

import java.io.IOException;

public class ExcludeClipRect extends MetaRecord {

  private int left;
  private int top;
  private int right;
  private int bottom;

  public ExcludeClipRect(final MetaRecord mrImpl, final LittleEndianReader interpreter) throws IOException
  {
      super(mrImpl.getSize(), mrImpl.getFunction());

      // Read order is bottom, right, top, left, the reverse of apply's argument order. Swapping
      // two of these lines would silently exchange values rather than fail.
      bottom = (short) interpreter.readValue(2);
      right = (short) interpreter.readValue(2);
      top = (short) interpreter.readValue(2);
      left = (short) interpreter.readValue(2);
  }

  public final void apply(final MetaCanvas mcImpl)
  {
      mcImpl.excludeClipRect(left, top, right, bottom);
  }

  public final String toString() {
      String s = super.toString();

      s += " : ExcludeClipRect()" +
           "\r\n    left   = " + left +
           "\r\n    top    = " + top +
           "\r\n    right  = " + right +
           "\r\n    bottom = " + bottom;

      return s;
  }

}
