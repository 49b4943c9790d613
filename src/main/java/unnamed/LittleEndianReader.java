package unnamed;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the little-endian values of a Windows metafile and counts the bytes read,
 * so that a record can be skipped up to its end.
 */
public class LittleEndianReader {

  private final InputStream in;
  private long position;

  public LittleEndianReader(final InputStream in)
  {
      this.in = new BufferedInputStream(in);
  }

  /** Reads an unsigned value of 1 or 2 bytes, or a 4-byte int. */
  public int readValue(final int nBytes) throws IOException
  {
      int value = 0;
      for (int i = 0; i < nBytes; i++) {
          final int b = in.read();
          if (b < 0) {
              throw new EOFException();
          }
          value |= b << (8 * i);
      }
      position += nBytes;
      return value;
  }

  public void readBytes(final byte[] bytes, final int offset, final int length) throws IOException
  {
      int n = 0;
      while (n < length) {
          final int count = in.read(bytes, offset + n, length - n);
          if (count < 0) {
              throw new EOFException();
          }
          n += count;
      }
      position += length;
  }

  /** Skips bytes up to the given position; nothing when it is already passed. */
  public void skipTo(final long target) throws IOException
  {
      while (position < target) {
          readValue(1);
      }
  }

  public long getPosition()
  {
      return position;
  }
}
