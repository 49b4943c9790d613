package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a Windows metafile, placeable or plain, record by record onto a MetaCanvas.
 */
public class WmfReader {

  private static final int PLACEABLE_KEY = 0x9AC6CDD7;

  private boolean placeable;
  private int left;
  private int top;
  private int right;
  private int bottom;
  private int inch;     // logical units per inch of a placeable file, else 0

  /**
   * Plays the records up to the EOF record onto the canvas.
   * @throws IOException when the file is not a metafile or ends before its EOF record
   */
  public void read(final InputStream in, final MetaCanvas mcImpl) throws IOException
  {
      final LittleEndianReader interpreter = new LittleEndianReader(in);

      int type = interpreter.readValue(2);
      int headerSize = interpreter.readValue(2);
      placeable = (type | headerSize << 16) == PLACEABLE_KEY;
      if (placeable) {
          interpreter.readValue(2);   // handle
          left = (short) interpreter.readValue(2);
          top = (short) interpreter.readValue(2);
          right = (short) interpreter.readValue(2);
          bottom = (short) interpreter.readValue(2);
          inch = interpreter.readValue(2);
          interpreter.readValue(4);   // reserved
          interpreter.readValue(2);   // checksum
          type = interpreter.readValue(2);
          headerSize = interpreter.readValue(2);
      }
      final int version = interpreter.readValue(2);
      if ((type != 1 && type != 2) || headerSize != 9 || (version != 0x0100 && version != 0x0300)) {
          throw new IOException("Not a WMF file");
      }
      // File size, number of objects, largest record, unused.
      interpreter.skipTo(interpreter.getPosition() + 12);

      for (MetaRecord record = MetaRecord.read(interpreter); record.getFunction() != 0;
           record = MetaRecord.read(interpreter)) {
          record.apply(mcImpl);
      }
  }

  public boolean isPlaceable()
  {
      return placeable;
  }

  /** The bounds of a placeable file, in logical units: left, top, right, bottom. */
  public int[] getBounds()
  {
      return new int[] {left, top, right, bottom};
  }

  public int getInch()
  {
      return inch;
  }
}
