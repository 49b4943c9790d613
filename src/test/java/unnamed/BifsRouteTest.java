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

  /** A valuator's list inputs map each entry; an empty list sets nothing and stops no event. */
  @Test
  public void aValuatorTakesAnEmptyList()
  {
    Script valuator = new Script();
    valuator.inMFFloat.setValues(new float[0]);
    assertTrue(valuator.process(0, valuator.inMFFloat));
  }

  @Test
  public void aConditionalHandsOnItsBufferByteForByte()
  {
    Conditional conditional = new Conditional();
    final byte[][] sent = new byte[1][];
    conditional.setWriter(new CommandBufferHandler()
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

  /**
   * Group { children [ DEF ID1 Transform2D {} DEF ID2 TimeSensor { cycleInterval 4 } DEF ID3
   * PositionInterpolator2D { key [0 1] keyValue [0 0, 100 50] } ] }, ROUTE ID2.fraction_changed
   * TO ID3.set_fraction, ROUTE ID3.value_changed TO ID1.translation, decoded at 2 s: as the
   * scene's clock advances, the sensor's times count from 2 s and the translation follows.
   */
  @Test
  public void aTimeSensorDrivesAnInterpolatorAsTheClockAdvances()
  {
    RouteConfig config = BifsSceneTest.config();
    Hashtable table = new Hashtable();
    SceneNode clock = new SceneNode(91, null, 2, config, table);
    clock.fields[0] = new DoubleValue(4);
    SceneNode move = new SceneNode(73, null, 3, config, table);
    move.fields[1] = new ListField(new FloatValue(0));
    ((ListField) move.fields[1]).add(new FloatValue(1));
    move.fields[2] = new ListField(new FloatPairValue(0, 0));
    ((ListField) move.fields[2]).add(new FloatPairValue(100, 50));
    ListField children = new ListField(new SceneNode(94, null, 1, config, table));
    children.add(clock);
    children.add(move);
    SceneNode top = new SceneNode(45, null);
    top.fields[2] = children;
    byte[] unit = new byte[64];
    BitStream out = new BitStream(unit);
    new SceneReplace(top, new RouteList(new Route[] { new Route(2, 6, 3, 0, 1), new Route(3, 3, 1, 7, 2) }))
        .write(out, config, table);
    out.writeBit(false);
    BifsScene scene = BifsSceneTest.decode(unit, 2);

    scene.advance(3);
    String xml = BifsSceneTest.dump(scene, 2);
    assertTrue(xml, xml.contains("translation 25.0 12.5"));
    // past the cycle's end the last fraction is 1
    scene.advance(6.5);
    assertTrue(BifsSceneTest.dump(scene, 2).contains("translation 100.0 50.0"));
  }
}
