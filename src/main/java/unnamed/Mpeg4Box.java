/*
 * Abstract base for a box in an MPEG-4 file, holding its parent, its four-character type and an
 * optional 16-byte extended type. Subclasses report their payload size through getDataSize and
 * read or write the payload. getLength and writeHeader work out the header from that size and
 * write it. addChild must set the type before either of them is used.
 */
package unnamed;

import java.io.DataInput;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;

public abstract class Mpeg4Box implements ArchiveEntry
{

  private ArchiveEntry parent;
  private String boxType;
  private byte[] uuid;

  public Mpeg4Box()
  {
  }

  public static String bytesToString(byte[] b)
  {
    // The last byte, the terminating null, is dropped; an empty array gives an empty string.
    if (b.length == 0)
    {
      return "";
    }
    try
    {
      return new String(b, 0, b.length - 1, "ISO-8859-1");
    }
    catch (UnsupportedEncodingException e)
    {
      throw new InternalError();
    }
  }

  public final byte[] getBytes()
  {
    return uuid;
  }

  public final ArchiveEntry getParent()
  {
    return parent;
  }

  public void addChild(ArchiveEntry parent, String name, byte[] uuid) throws
      BoxException
  {
    if (uuid != null && uuid.length != 16)
    {
      throw new BoxException();
    }
    this.parent = parent;
    boxType = name;
    this.uuid = uuid;
  }

  public long getDataSize()
  {
    return 0;
  }

  /**
   * For a 100-byte payload of type moov this gives 100 + 4 + 4 = 108; a uuid box adds 16, giving
   * 124.
   */
  public final long getLength()
  {
    long len = getDataSize() + 4;
// box name is always four characters
    if (boxType.equals("uuid"))
    {
      len += 16;
    }
    len += 4;
    if (len > 4294967295L)
    {
// largesize is recorded in 64 bits
      len += 8;
    }
    return len;
  }

  public abstract long readFrom(DataInput in, long sizeFromLast, long end) throws
      IOException, BoxException;

  public final String getName()
  {
    return boxType;
  }

  public abstract void writeTo(RandomAccessFile out) throws IOException,
      BoxException;

  public final void writeHeader(RandomAccessFile out) throws IOException
  {
    long len = getLength();
    if (len > 4294967295L)
    {
      // A size field of 1 marks that the real length follows the type as a 64-bit value.
      out.writeInt(1);
    }
    else
    {
      out.writeInt( (int) len);
    }
    out.writeBytes(boxType);
    if (len > 4294967295L)
    {
      out.writeLong(len);
    }
    if (boxType.equals("uuid"))
    {
      out.write(uuid);
    }
  }
}
