/*
 * Holds a polygon record: a point-count word is followed by that many pairs of signed words. The
 * pairs are stored flat in points for MetaCanvas.polygon, and toString shows only the count.
 */
package unnamed;

import java.io.IOException;

public class Polygon extends MetaRecord {

  private int pointCount;       // number of (x, y) points
  private int[] points;

  public Polygon(final MetaRecord mrImpl, final LittleEndianReader interpreter) throws IOException
  {
      super(mrImpl.getSize(), mrImpl.getFunction());

      pointCount = interpreter.readValue(2);

      points = new int[pointCount * 2];

      // Each pass reads one pair and advances i by two, so a count of 3 fills six entries; a count
      // of zero leaves an empty array and reads nothing further.
      for (int i = 0; i < pointCount * 2; ) {
          points[i++] = (short) interpreter.readValue(2);
          points[i++] = (short) interpreter.readValue(2);
      }
  }

  public final void apply(final MetaCanvas mcImpl)
  {
      mcImpl.polygon(points);
  }

  public final String toString() {
      String s = super.toString();

      s += " : Polygon()" +
           "\r\n    # points = " + pointCount;

      return s;
  }

}
