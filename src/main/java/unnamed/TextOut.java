/*
 * Holds a plain text record. The character count and string come before the start point, which is
 * read last, y then x. apply passes everything to MetaCanvas.textOut, and toString lists it.
 */
package unnamed;

import java.io.IOException;

public class TextOut extends MetaRecord {

  private int xStart;
  private int yStart;
  private int charCount;      // Number of characters in string.
  private String text;        // string (LPSTR)

  public TextOut(final MetaRecord mrImpl, final LittleEndianReader interpreter) throws IOException
  {
      super(mrImpl.getSize(), mrImpl.getFunction());

      charCount = (short) interpreter.readValue(2);

      // A zero or negative count reads no bytes and leaves text null, which apply passes on and
      // toString prints as 'null'.
      if (charCount > 0) {

          final byte[] bytes = new byte[charCount];
          for (int i = 0; i < charCount; i++) {
              bytes[i] = (byte) interpreter.readValue(1);
          }

          // Decoding uses the platform default charset, so bytes above 0x7F can produce different
          // text on different systems.
          text = new String(bytes);

          // An odd count is followed by one extra byte, so 3 characters occupy 4 bytes; without
          // this read, the coordinates below would be taken from the wrong offset.
          if ((charCount & 0x01) != 0) {
              // Skip the padding byte that keeps 16-bit alignment.
              interpreter.readValue(1);
          }
      }

      yStart = (short) interpreter.readValue(2);
      xStart = (short) interpreter.readValue(2);
  }

  public final void apply(final MetaCanvas mcImpl) {
      mcImpl.textOut(xStart, yStart, text, charCount);
  }

  public final String toString() {
      String s = super.toString();

      s += " : TextOut()" +
           "\r\n    xStart  = " + xStart +
           "\r\n    yStart  = " + yStart +
           "\r\n    text    = '" + text + "'" +
           "\r\n    count   = " + charCount;

      return s;
  }

}
