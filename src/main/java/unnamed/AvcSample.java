/*
 * Holds one video sample, either given as bytes in memory or read on demand from a file at
 * fileOffset. A sample may start with a prefix made of an optional flag byte, a big-endian time
 * offset and a big-endian timestamp; readSample parses and strips it, and write puts it back. In
 * length-prefixed mode, reading turns each length field into a four-byte start code, and writing
 * turns a leading start code back into one length field. write moves fileOffset to where the copy
 * went.
 */
package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;

public class AvcSample
{

  /**
   * Written before each unit by readLengthPrefixed and stripped from the front of data by
   * writeLengthPrefixed.
   */
  private static final byte startCode[] =
  {
      0, 0, 0, 1
  };

  private static final int startCodeLength;

  private long fileOffset;

  private RandomAccessFile file;

  private byte data[];
  private double frameRate;

  private double duration;

  /**
   * Payload length; readSample shrinks it by the prefix it consumed, and length-prefixed reading
   * sets it to the converted length.
   */
  private int size;

  private int sampleCount;

  private boolean keyFrame;

  private boolean timingPresent;

  private boolean hasPrefix;

  private boolean hasFlagByte;

  private int timeOffsetBytes;

  private int timestampBytes;

  private int timeOffset;

  private long timestamp;

  private boolean lengthPrefixed;

  private int nalLengthSize;

  private byte lengthBuffer[];

  static
  {
    startCodeLength = startCode.length;
  }

  /**
   * File-backed sample: data stays null until readSample or getData loads it, and timing counts as
   * present when a prefix exists, until readPrefix checks the flag byte.
   */
  public AvcSample(RandomAccessFile file,
      int length, double frameRate,
      double duration, boolean keyFrame, int sampleCount,
      long fileOffset, boolean hasPrefix, boolean hasFlagByte,
      int timeOffsetBytes, int timestampBytes)
  {
    lengthBuffer = new byte[4];
    this.file = file;
    data = null;
    size = length;
    this.frameRate = frameRate;
    this.duration = duration;
    this.keyFrame = keyFrame;
    this.sampleCount = sampleCount;
    this.fileOffset = fileOffset;
    this.hasPrefix = hasPrefix;
    this.hasFlagByte = hasFlagByte;
    this.timeOffsetBytes = timeOffsetBytes;
    this.timestampBytes = timestampBytes;
    timingPresent = hasPrefix;
    timeOffset = 0;
    timestamp = 0L;
    lengthPrefixed = false;
    nalLengthSize = 0;
  }

  public AvcSample(byte data[], int length,
      double frameRate, double duration, boolean keyFrame,
      int sampleCount, long fileOffset)
  {
    this(data, length, frameRate, duration, keyFrame, sampleCount,
        fileOffset, false, 0, 0L);
  }

  /**
   * In-memory sample whose prefix, if any, has no flag byte and no time offset, only
   * timestampBytes bytes of the given timestamp.
   */
  public AvcSample(byte data[], int length,
      double frameRate, double duration, boolean keyFrame,
      int sampleCount, long fileOffset, boolean hasPrefix,
      int timestampBytes, long timestamp)
  {
    lengthBuffer = new byte[4];
    file = null;
    this.data = data;
    size = length;
    this.frameRate = frameRate;
    this.duration = duration;
    this.keyFrame = keyFrame;
    this.sampleCount = sampleCount;
    this.fileOffset = fileOffset;
    this.hasPrefix = hasPrefix;
    hasFlagByte = false;
    timeOffsetBytes = 0;
    this.timestampBytes = timestampBytes;
    timingPresent = hasPrefix;
    timeOffset = 0;
    this.timestamp = timestamp;
    lengthPrefixed = false;
    nalLengthSize = 0;
  }

  private final void readLengthPrefixed(RandomAccessFile raf)
      throws IOException, BoxException
  {
    // The 96 spare bytes are needed because a unit grows when a length field shorter than four
    // bytes becomes a start code: with two-byte fields, units of 3 and 3 bytes (10 source bytes)
    // become 4+3+4+3 = 14.
    data = new byte[size + 32 * (startCodeLength - 1)];
    int readOffset = 0;
    int dataOffset = 0;
    while (readOffset < size)
    {
      System.arraycopy(startCode, 0, data, dataOffset,
          startCodeLength);
      dataOffset += startCodeLength;
      if (raf.read(lengthBuffer, 0, nalLengthSize) != nalLengthSize)
        throw new BoxException(
            "Error reading nalLengthBytes");
      int length = 0;
      // Big-endian decode; the multiplication binds before the shift, so bytes 0x01 0x02 give (1
      // << 8) + 2 = 258.
      for (int i = 0; i < nalLengthSize; i++)
        length += (lengthBuffer[i] & 0xff) << 8
            * (nalLengthSize - 1 - i);

      if (raf.read(data, dataOffset, length) != length)
        throw new BoxException(
            "Error reading nalLengthBytes");
      readOffset += nalLengthSize;
      readOffset += length;
      dataOffset += length;
    }
    size = dataOffset;
  }

  private final int writeLengthPrefixed(RandomAccessFile raf)
      throws IOException
  {
    int offset = 0;
    boolean flag = true;
    for (int i = 0; i < startCodeLength; i++)
    {
      if (data[i] != startCode[i])
      {
        flag = false;
        break;
      }
    }

    // Only a leading start code is skipped, and the rest goes out as one unit: 20 bytes starting
    // 0,0,0,1 with four-byte fields give a length field of 16 and a return of 20. data needs at
    // least four bytes for this check.
    if (flag)
      offset += startCodeLength;
    int length = size - offset;
    for (int i = 0; i < nalLengthSize; i++)
      lengthBuffer[i] = (byte) ((length >> 8 * (nalLengthSize - 1 - i))
          & 0xff);

    raf.write(lengthBuffer, 0, nalLengthSize);
    raf.write(data, offset, length);
    return nalLengthSize + length;
  }

  public byte[] getData() throws IOException
  {
    if (data == null)
      readSample(file);
    return data;
  }

  public final double getDuration()
  {
    return duration;
  }

  public final int getSize()
  {
    return size;
  }

  public final double getFrameRate()
  {
    return frameRate;
  }

  public final int getHeaderSize()
  {
    if (hasPrefix)
      return getPrefixLength();
    else
      return 0;
  }

  public final int getSampleCount()
  {
    return sampleCount;
  }

  private final int getPrefixLength()
  {
    if (hasFlagByte)
      return 1 + timeOffsetBytes + timestampBytes;
    else
      return timeOffsetBytes + timestampBytes;
  }

  public final long getFileOffset()
  {
    return fileOffset;
  }

  /**
   * Adds the prefix length to the current size, which excludes the prefix only after readSample
   * has run.
   */
  public final int getTotalSize()
  {
    return getHeaderSize() + size;
  }

  public final long getTimestamp()
  {
    return timestamp;
  }

  public final boolean isTimingPresent()
  {
    return timingPresent;
  }

  public final boolean isKeyFrame()
  {
    return keyFrame;
  }

  public final void readSample(RandomAccessFile raf)
      throws IOException
  {
    raf.seek(fileOffset);
    if (lengthPrefixed)
    {
      readLengthPrefixed(raf);
    }
    else
    {
      // Parsing the prefix first leaves readFully only the payload bytes to read.
      if (hasPrefix)
        size = size - readPrefix(raf);
      data = new byte[size];
      raf.readFully(data);
    }
  }

  private final int readPrefix(RandomAccessFile raf) throws IOException
  {
    int sourceLen = 0;
    timingPresent = true;
    if (hasFlagByte)
    {
      // Bit 0x80 of the flag byte decides whether timing fields follow; without a flag byte they
      // are always read.
      timingPresent = (raf.read() & 0x80) == 128;
      sourceLen++;
    }
    if (timingPresent)
    {
      timeOffset = 0;
      // Assembled big-endian a byte at a time: the bytes 0x01 0x2C give 300.
      for (int i = timeOffsetBytes - 1; i >= 0; i--)
        timeOffset |= raf.read() << 8 * i;

      sourceLen += timeOffsetBytes;
      timestamp = 0L;
      for (int i = timestampBytes - 1; i >= 0; i--)
        timestamp |= (long) raf.read() << 8 * i;

      sourceLen += timestampBytes;
    }
    return sourceLen;
  }

  public final void setSampleCount(int sampleCount)
  {
    this.sampleCount = sampleCount;
  }

  public final int write(RandomAccessFile raf) throws IOException
  {
    int size = 0;
    // Records the write position first; the return counts prefix and payload bytes.
    fileOffset = raf.getFilePointer();
    if (lengthPrefixed)
    {
      size = size + writeLengthPrefixed(raf);
    }
    else
    {
      if (hasPrefix)
        size += writePrefix(raf);
      raf.write(data, 0, this.size);
      size += this.size;
    }
    return size;
  }

  private final int writePrefix(RandomAccessFile raf) throws IOException
  {
    int totalWrote = 0;
    if (hasFlagByte)
    {
      // The flag is written with its top bit set, so rereading the sample finds timing present.
      raf.write(0x80);
      totalWrote++;
    }
    for (int j = timeOffsetBytes - 1; j >= 0; j--)
      raf.write(timeOffset >> 8 * j & 0xff);

    totalWrote += timeOffsetBytes;
    for (int j = timestampBytes - 1; j >= 0; j--)
      raf.write((int) (timestamp >> 8 * j & 255L));

    totalWrote += timestampBytes;
    return totalWrote;
  }

}
