package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.PrintStream;
import java.util.Hashtable;

import org.junit.Test;

public class BifsRouteTest
{
  @Test
  public void aRouteCarriesAValueToAFieldOfItsType()
  {
    FilledShapeStyle from = new FilledShapeStyle();
    FilledShapeStyle to = new FilledShapeStyle();
    from.connect(1, to, 1, true, 4);
    from.filled.setValue(true);
    from.filled.reset();
    assertTrue(to.filled.getValue());
    try
    {
      from.connect(1, to, 3, false, 0);
      fail("a bool field routed to a float field");
    }
    catch (RouteException e)
    {
    }
    from.disconnect(1, to, 1, true, 4);
    from.filled.setValue(false);
    from.filled.reset();
    assertTrue(to.filled.getValue());
  }

  @Test
  public void aConditionalHandsOnItsBufferByteForByte()
  {
    ax6 conditional = new ax6();
    final byte[][] sent = new byte[1][];
    conditional.setWriter(new Writer2()
    {
      public void write(byte[] bytes)
      {
        sent[0] = bytes;
      }

      public void writeTo(int index, PrintStream out, byte[] data)
      {
      }

      public void writeAlt(int index, PrintStream out, byte[] data)
      {
      }
    });
    // the buffer as StringValue reads it: one char a byte
    conditional.bufferField.setValue("\u0081\u00c0\u00ff");
    conditional.activateEvent.setValue(true);
    conditional.activateEvent.reset();
    assertArrayEquals(new byte[] {(byte) 0x81, (byte) 0xc0, (byte) 0xff}, sent[0]);
  }

  @Test(expected = MissingRouteException.class)
  public void aRouteFromAnUnknownNodeIsRefused()
  {
    RouteConfig config = BifsSceneTest.config();
    BitStream in = new BitStream(new byte[4]);
    in.writeBit(false);
    in.writeBits(9, 5);
    in.setPosition(0);
    new Route(in, config, new Hashtable());
  }
}
