package unnamed;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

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

  @Test(expected = MissingRouteException.class)
  public void aRouteFromAnUnknownNodeIsRefused()
  {
    RouteConfig config = new RouteConfig();
    config.nodeIdBits = 5;
    BitStream in = new BitStream(new byte[4]);
    in.writeBit(false);
    in.writeBits(9, 5);
    in.setPosition(0);
    new Route(in, config, new Hashtable());
  }
}
