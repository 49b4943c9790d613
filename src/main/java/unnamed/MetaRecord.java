package unnamed;

import java.io.IOException;

/**
 * A metafile record: its header (size in 16-bit words, the 3 header words included, and
 * function number). read() reads one record and makes the record class of its function.
 */
public class MetaRecord {

  private int size;
  private int function;

  public MetaRecord(final int size, final int function)
  {
      this.size = size;
      this.function = function;
  }

  public int getSize()
  {
      return size;
  }

  public int getFunction()
  {
      return function;
  }

  /** A record with no class changes nothing on the MetaCanvas. */
  public void apply(final MetaCanvas mcImpl)
  {
  }

  /**
   * Reads the record at the reader's position. A function with no record class gives the
   * bare header; the reader is left at the end of the record either way.
   */
  public static MetaRecord read(final LittleEndianReader interpreter) throws IOException
  {
      final long start = interpreter.getPosition();
      final int size = interpreter.readValue(4);
      final int function = interpreter.readValue(2);
      final MetaRecord header = new MetaRecord(size, function);
      MetaRecord record;

      switch (function) {
          case 0x0817: record = new Arc(header, interpreter); break;
          case 0x0418: record = new Ellipse(header, interpreter); break;
          case 0x0626: record = new Escape(header, interpreter); break;
          case 0x0415: record = new ExcludeClipRect(header, interpreter); break;
          case 0x0A32: record = new ExtTextOut(header, interpreter); break;
          case 0x0228: record = new FillRegion(header, interpreter); break;
          case 0x0419: record = new FloodFill(header, interpreter); break;
          case 0x0416: record = new IntersectClipRect(header, interpreter); break;
          case 0x0213: record = new LineTo(header, interpreter); break;
          case 0x0214: record = new MoveTo(header, interpreter); break;
          case 0x0220: record = new OffsetClipRgn(header, interpreter); break;
          case 0x0211: record = new OffsetViewportOrg(header, interpreter); break;
          case 0x020F: record = new OffsetWindowOrg(header, interpreter); break;
          case 0x061D: record = new PatBlt(header, interpreter); break;
          case 0x081A: record = new Pie(header, interpreter); break;
          case 0x0324: record = new Polygon(header, interpreter); break;
          case 0x0325: record = new Polyline(header, interpreter); break;
          case 0x0035: record = new RealizePalette(header, interpreter); break;
          case 0x041B: record = new RectangleRecord(header, interpreter); break;
          case 0x0127: record = new RestoreDC(header, interpreter); break;
          case 0x061C: record = new RoundRect(header, interpreter); break;
          case 0x001E: record = new SaveDC(header, interpreter); break;
          case 0x0412: record = new ScaleViewportExt(header, interpreter); break;
          case 0x0410: record = new ScaleWindowExt(header, interpreter); break;
          case 0x0234: record = new SelectPalette(header, interpreter); break;
          case 0x0D33: record = new SetDIBToDevice(header, interpreter); break;
          case 0x041F: record = new SetPixel(header, interpreter); break;
          case 0x0521: record = new TextOut(header, interpreter); break;
          default: record = header; break;
      }
      interpreter.skipTo(start + 2L * size);
      return record;
  }

  public String toString()
  {
      return "Record size = " + size + " function = 0x" + Integer.toHexString(function);
  }
}
