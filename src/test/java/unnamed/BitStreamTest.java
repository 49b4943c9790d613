package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BitStreamTest
{
  @Test
  public void mixedFieldsReadBackAsWritten()
  {
    byte[] buffer = new byte[64];
    BitStream out = new BitStream(buffer);
    out.writeBit(true);
    out.writeBits(5, 3);
    out.writeBits(0x1ABC, 13);
    out.writeBits(-3L, 6);
    out.writeBits(0x123456789L, 36);
    out.writeFloat(-2.75f);
    out.writeByteString("abc", 3);
    out.writeWideString("\u00e9t", 2);
    out.writeBytes("DEF1\0".getBytes(), 0, 5);
    out.byteAlign();
    out.writeBits(0x1B2, 32);
    out.writeBit(true);
    out.flush();
    int length = out.getByteCount();
    // 1+3+13+6+36+32 bits, 3+4+5 bytes, aligned, then 4 bytes and one padded byte
    assertEquals(12 + 12 + 4 + 1, length);
    // the first byte holds the flag, the 3 bits and the top 4 bits of the 13-bit field
    assertEquals((byte) 0xDD, buffer[0]);
    assertEquals((byte) 0x80, buffer[length - 1]);

    BitStream in = new BitStream(buffer);
    assertTrue(in.readBit());
    assertEquals(5, in.readBits(3));
    assertEquals(0x1ABC, in.readBits(13));
    assertEquals(-3L, in.readSigned(6));
    assertEquals(0x123456789L, in.readLong(36));
    assertEquals(-2.75f, in.readFloat(), 0f);
    assertEquals("abc", in.readByteString(3));
    assertEquals("\u00e9t", in.readWideString(2));
    assertEquals("DEF1", in.readString());
    in.byteAlign();
    assertEquals(8 * (64 - 24), in.bitsRemaining());
    // peek at a start code and overwrite it in place, as Mp4File does
    assertEquals(0x1B2, in.readBits(32));
    in.skipBits(-32);
    in.writeBits(0x101, 32);
    in.skipBits(-32);
    assertEquals(0x101, in.readBits(32));
    assertTrue(in.readBit());
    assertFalse(in.readBit());
  }
}
