/*
 * Holds a pattern block-transfer record: a 32-bit operation code, then height, width, top and left
 * as signed words, are read after the header. apply passes them to MetaCanvas.patBlt in left, top,
 * width, height, rop order. toString names the operation through describeRop.
 */
package unnamed;

import java.io.IOException;

public class PatBlt extends MetaRecord {

  private int rop;
  private int height;
  private int width;
  private int top;
  private int left;

  public PatBlt(final MetaRecord mrImpl, final LittleEndianReader interpreter) throws IOException
  {
        super(mrImpl.getSize(), mrImpl.getFunction());

        // The code is read as 4 bytes with no narrowing, so it can match the full constants in
        // describeRop.
        rop = interpreter.readValue(4);
        height = (short) interpreter.readValue(2);
        width = (short) interpreter.readValue(2);
        top = (short) interpreter.readValue(2);
        left = (short) interpreter.readValue(2);
  }

  public final void apply(final MetaCanvas mcImpl)
  {
        mcImpl.patBlt(left, top, width, height, rop);
  }

  /**
   * Maps six exact codes to names and prints any other value in lowercase hex. For example,
   * 0xF00021 gives "PATCOPY", while 0xF00020 falls to the default and prints "0xf00020".
   */
  private final String describeRop(final int rop)
  {
      String str;
      switch (rop)
      {
          // Using ints to switch-over and decide.
          case 0x42:
              str = "BLACKNESS";
              break;
          case 0x550009:
              str = "DSTINVERT";
              break;
          case 0xF00021:
              str = "PATCOPY";
              break;
          case 0x5A0049:
              str = "PATINVERT";
              break;
          case 0xFB0A09:
              str = "PATPAINT";
              break;
          case 0xFF0062:
              str = "WHITENESS";
              break;
          default:
              str = "0x" + Integer.toHexString(rop);
              break;
      }
      return str;
  }

  public final String toString() {
      String s = super.toString();

      s += " : PatBlt()" +
                "\r\n    rop      = " + describeRop(rop) +
                "\r\n    height   = " + height +
                "\r\n    width    = " + width +
                "\r\n    top      = " + top +
                "\r\n    left     = " + left;

      return s;
  }
}
