/*
 * Builds one RTP hint packet: a 12-byte header, an optional 16-byte extra entry, and 16-byte hint
 * entries. appendSample asks the codec to encode sample data into the space left; each success
 * adds a sample entry that points at the sample bytes. The first failure closes the packet by
 * copying the codec's buffered bytes into data entries, after which appends return 0. write emits
 * the header, then the data entries, then the sample entries, and getSize predicts the same total.
 */
package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Vector;

public class RtpPacketChunk
{

  private int payloadType;

  private int sequenceId;

  private boolean hasExtraHeader;

  private int extraHeaderSize;

  private int extraHeaderData;

  private Codec codec;

  private int payloadLimit;

  private boolean finished = false;

  private int dataOffset;

  private long fileOffset;

  private Vector dataEntries = new Vector();

  private Vector sampleEntries = new Vector();

  public RtpPacketChunk(int payloadType, int sequenceId, int size,
      Codec codec, int extraHeaderData)
  {
    this.payloadType = payloadType;
    this.sequenceId = sequenceId;
    this.codec = codec.getSource();
    payloadLimit = size - 12;
    hasExtraHeader = false;
    if (extraHeaderData != 0)
    {
      hasExtraHeader = true;
      extraHeaderSize = 16;
      this.extraHeaderData = extraHeaderData;
    }
    dataOffset = 0;
  }

  public final int appendSample(byte data[], int sourceOffset, int length,
      int sourceOffsetWithHeader, int sampleSize, boolean flag, long timestamp)
  {
    if (finished)
      return 0;
    int available = payloadLimit - codec.getSampleSize();
    int result = codec.encode(data, sourceOffset, sampleSize, available, timestamp);
    if (result > 0)
    {
      int offsetInChunk = dataOffset + sourceOffsetWithHeader + sourceOffset;
      dataOffset += sourceOffsetWithHeader + length;
      // For the first piece of an AvcPacketizer sample, the entry skips 4 bytes plus the prefix
      // byte if there is one: an encoded count of 100 with a prefix byte gives 95 as the first
      // value and moves the offset forward by 5.
      if (sourceOffset == 0 && (codec instanceof AvcPacketizer))
      {
        int offset;
        if (((AvcPacketizer) codec).hasPrefixByte())
          offset = 1;
        else
          offset = 0;
        sampleEntries.addElement(new SampleHintEntry(result - 4 - offset,
            sampleSize, offsetInChunk + 4 + offset));
      }
      else
      {
        sampleEntries.addElement(new SampleHintEntry(result, sampleSize,
            offsetInChunk));
      }
    }
    else
    {
      // A result of 0 or less closes the packet through fillDataEntries; later calls return 0 at
      // once.
      fillDataEntries();
    }
    return result;
  }

  /**
   * Adds sourceOffset to every sample entry's offset and marks each entry with -1.
   */
  public final void shiftOffsets(int sourceOffset) throws IOException
  {
    int size = sampleEntries.size();
    for (int i = 0; i < size; i++)
      ((SampleHintEntry) sampleEntries.elementAt(i)).shiftOffset(sourceOffset);
  }

  public final void fillDataEntries()
  {
    if (finished)
    {
      return;
    }
    else
    {
      byte data[] = codec.getData();
      int offset = 0;
      int bytesRemaining = codec.getLength();
      // Splits the codec's buffered bytes into 14-byte pieces: 30 bytes become entries of 14, 14
      // and 2.
      while (bytesRemaining > 0)
      {
        DataHintEntry dataEntry = new DataHintEntry(data, offset, bytesRemaining);
        dataEntries.addElement(dataEntry);
        bytesRemaining -= dataEntry.getLength();
        offset += dataEntry.getLength();
      }

      finished = true;
      return;
    }
  }

  public final int getSize()
  {
    int size = 12;
    if (hasExtraHeader)
      size += extraHeaderSize;
    // Example: 3 data entries and 2 sample entries with the extra header give 12 + 16 + 80 = 108.
    size += 16 * getEntryCount();
    return size;
  }

  private final int getEntryCount()
  {
    return dataEntries.size() + sampleEntries.size();
  }

  public final int write(RandomAccessFile raf) throws IOException
  {
    int size = 0;
    size += writeHeader(raf);
    size += writeEntries(raf);
    return size;
  }

  private final int writeEntries(RandomAccessFile raf) throws IOException
  {
    int size = 0;
    int count = dataEntries.size();
    for (int i = 0; i < count; i++)
      size += ((DataHintEntry) dataEntries.elementAt(i))
          .writeEntry(raf);

    count = sampleEntries.size();
    for (int i = 0; i < count; i++)
      size += ((SampleHintEntry) sampleEntries.elementAt(i))
          .writeEntry(raf);

    return size;
  }

  private final int writeHeader(RandomAccessFile raf) throws IOException
  {
    int size = 0;
    fileOffset = raf.getFilePointer();
    raf.writeInt(0);
    size += 4;
    raf.writeByte(0x80);
    // The marker bit comes from bit 0 of the codec flags: flags 1 with payload type 96 give 0x80 |
    // 0x60 = 0xE0.
    raf.writeByte(((codec.getFlags() & 0x01) << 7) | (payloadType & 0x7F));
    raf.writeShort(sequenceId);
    int extensionFlag = 0;
    if (hasExtraHeader)
      extensionFlag = 4;
    raf.writeShort(extensionFlag);
    raf.writeShort(getEntryCount());
    size += 1 + 1 + 2 + 2 + 2;
    if (hasExtraHeader)
    {
      raf.writeInt(extraHeaderSize);
      raf.writeInt(12);
      // "rtpo" entry
      raf.writeInt(0x7274706F);
      raf.writeInt(extraHeaderData);
      size += extraHeaderSize;
    }
    return size;
  }
}
