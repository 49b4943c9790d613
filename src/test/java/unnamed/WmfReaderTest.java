package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Vector;

import org.junit.Test;

public class WmfReaderTest
{
  @Test(expected = EOFException.class)
  public void aFileWithoutAnEofRecordIsRefused() throws IOException
  {
    new WmfReader().read(new ByteArrayInputStream(plainFile(record(0x001E))), new MetaCanvas());
  }

  /**
   * An unknown function is skipped to its end and the records after it are read; the
   * window origin and viewport scale change the figures, RestoreDC(-1) takes them back.
   */
  @Test
  public void anUnknownFunctionIsSkipped() throws IOException
  {
    final MetaCanvas canvas = new MetaCanvas();
    new WmfReader().read(new ByteArrayInputStream(plainFile(
        record(0x0999, 7, 7, 7),
        record(0x001E),                          // SaveDC
        record(0x020F, 5, 10),                   // OffsetWindowOrg x 10, y 5
        record(0x0412, 1, 2, 1, 3),              // ScaleViewportExt x 3/1, y 2/1
        record(0x0416, 40, 40, 0, 0),            // IntersectClipRect
        record(0x041B, 25, 30, 5, 10),           // Rectangle 10, 5, 30, 25
        record(0x0127, -1),                      // RestoreDC
        record(0x041B, 25, 30, 5, 10),
        record(0x0000))), canvas);

    final Vector f = canvas.getFigures();
    assertEquals(2, f.size());
    assertArrayEquals(new int[] {0, 0, 60, 40}, ((MetaCanvas.Figure) f.elementAt(0)).points);
    assertArrayEquals(new int[] {10, 5, 30, 25}, ((MetaCanvas.Figure) f.elementAt(1)).points);
  }

  private static byte[] record(final int function, final int... words)
  {
    final byte[] b = new byte[6 + 2 * words.length];
    final int size = 3 + words.length;
    b[0] = (byte) size;
    b[1] = (byte) (size >> 8);
    b[4] = (byte) function;
    b[5] = (byte) (function >> 8);
    for (int i = 0; i < words.length; i++) {
      b[6 + 2 * i] = (byte) words[i];
      b[7 + 2 * i] = (byte) (words[i] >> 8);
    }
    return b;
  }

  private static byte[] plainFile(final byte[]... records)
  {
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    out.write(new byte[] {1, 0, 9, 0, 0, 3}, 0, 6);
    out.write(new byte[12], 0, 12);
    for (byte[] r : records) {
      out.write(r, 0, r.length);
    }
    return out.toByteArray();
  }
}
