/*
 * Reads an MPEG-4 media file as a bit stream, returning whole bytes or any number of bits, which
 * need not start on a byte boundary. rewind opens or reopens the file stream and clears the bit
 * position, so it has to run before available, readByte or readBits. The read methods share
 * currentByte and bitOffset, which carry a partly read byte from one call to the next. I/O
 * failures are printed and become a -1 result or an error code of 1.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class Mpeg4BitReader
{
  private File file = null;
  private FileInputStream stream = null;

  /**
   * Number of bits of currentByte already read; zero means the next read starts on a new byte.
   */
  private int bitOffset = 0;
  private int currentByte = 0;

  public Mpeg4BitReader(File file)
  {
    this.file = file;
    this.stream = null;
    this.bitOffset = 0;
  }

  public final int available()
  {
    int available = 0;

    try
    {
      available = this.stream.available();
    }
    catch (IOException ioe)
    {
      System.out.println("Mpeg-4 media file error:" + ioe.getMessage());
    }

    return (available);
  }

  public final int close()
  {
    int error = 0; // zero for no errors

    if (this.stream == null)
    {
      return (error);
    }

    try
    {
      this.stream.close();
      this.stream = null;
    }
    catch (IOException ioe)
    {
      System.out.println("Mpeg-4 media file closing error:" + ioe.getMessage());
      error = 1;
    }

    return (error);
  }

  /**
   * Returns the next eight bits and leaves bitOffset unchanged. With bitOffset 3, currentByte 0xAB
   * and next byte 0xCD, the five unread low bits 01011 are shifted up and joined to the top three
   * bits 110 of 0xCD, giving 0x5E.
   */
  public final int readByte()
  {
    int inputValue = 0;
    int theByte = 0;

    try
    {
      if (this.bitOffset == 0)
      {
        this.currentByte = this.stream.read();
        theByte = this.currentByte;
        inputValue = (theByte & 0xff);
      }
      else
      {
        theByte = this.currentByte;
        theByte = (theByte << this.bitOffset) & 0x00ff;
        this.currentByte = this.stream.read();
        int tmp2 = this.currentByte;
        int mask = 8 - bitOffset;
        tmp2 = (tmp2 & 0xff) >> mask;
        theByte = theByte + tmp2;
        inputValue = theByte;
      }
    }
    catch (IOException ioe)
    {
      System.out.println("Mpeg-4 media file read error:" + ioe.getMessage());
      inputValue = -1;
    }
    return (inputValue);
  }

  public final int readBits(int bitCount)
  {
    int inputValue = 0;
    int theByte = 0;
    int tmp = 0;
    int tmp2 = 0;
    // Counts from the start of currentByte, so the bits already read are included here and removed
    // later by the mask and the final shift.
    int remainingBits = bitCount + bitOffset;

    try
    {
      if (this.bitOffset == 0)
      {
        this.currentByte = this.stream.read();
        theByte = this.currentByte;
        inputValue = (theByte & 0xff);
      }
      else
      {
        theByte = this.currentByte;
        // drop the bits already consumed from the current byte
        tmp = (theByte << bitOffset) & 0xff;
        inputValue = tmp >> bitOffset;
      }

      while (remainingBits > 8)
      {
        inputValue = inputValue << 8;
        this.currentByte = this.stream.read();
        int tmpByte = this.currentByte;
        tmpByte = tmpByte & 0xff;
        inputValue = inputValue + tmpByte;
        remainingBits = remainingBits - 8;
      }

      // Drops the bits read past the request and records how far into the last byte the read
      // stopped. From offset 0, readBits(3) on 0xAB gives 0xAB >> 5 = 5 and leaves bitOffset 3. A
      // following readBits(7) that reaches into 0xCD gives 0x0BCD >> 6 = 0x2F and leaves bitOffset
      // 2.
      if (remainingBits < 8)
      {
        tmp2 = 8 - remainingBits;
        inputValue = inputValue >> tmp2;
        this.bitOffset = remainingBits;
      }
      else
      {
        this.bitOffset = remainingBits - 8;
      }
    }
    catch (IOException ioe)
    {
      System.out.println("Mpeg-4 media file read error:" + ioe.getMessage());
      inputValue = -1;
    }
    return (inputValue);
  }

  public final int rewind()
  {
    int error = 0; // zero for no errors

    this.bitOffset = 0;
    this.currentByte = 0;

    if (this.file == null)
    {
      error = 1;
      return (error);
    }

    try
    {
      if (this.stream != null)
      {
        this.stream.close();
      }
      this.stream = new FileInputStream(this.file);
    }
    catch (IOException ioe)
    {
      System.out.println("Error [" + ioe.getMessage() +
                         "] rewinding Mpeg-4 media file.");
      error = 1;
    }

    return (error);
  }

}
