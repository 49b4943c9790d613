package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Hashtable;

import org.junit.Test;

public class SceneDumpTest
{
  private static String print(Ids scene, int form)
  {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    PrintStream out = new PrintStream(bytes);
    if (form == 0)
      scene.printInfo(out);
    else if (form == 1)
      scene.printTree(out);
    else
      scene.printDetails(out);
    out.flush();
    return bytes.toString();
  }

  @Test
  public void anAccessUnitOfTwoReplaceScenesLeavesTheSecondToDump()
  {
    // BIFSConfig v1: 5-bit node IDs, 3-bit route IDs, a command stream in pixels of 320x240
    byte[] configBytes = new byte[6];
    BitStream config = new BitStream(configBytes);
    config.writeBits(5, 5);
    config.writeBits(3, 5);
    config.writeBit(true);
    config.writeBit(true);
    config.writeBit(true);
    config.writeBits(320, 16);
    config.writeBits(240, 16);
    BifsScene scene = new BifsScene(configBytes, 1);
    assertTrue(scene.isPixelMetrics());
    assertEquals(320, scene.getSize().width);
    assertEquals(240, scene.getSize().height);

    RouteConfig routes = new RouteConfig();
    routes.nodeIdBits = 5;
    routes.routeIdBits = 3;
    SceneNode transform = new SceneNode(94, null);
    transform.fields[7] = new FloatPairValue(10f, 20f);
    SceneNode second = new SceneNode(64, null);
    second.fields[2] = new ListField(transform);
    byte[] unitBytes = new byte[64];
    BitStream unit = new BitStream(unitBytes);
    new ex(new SceneNode(64, null)).write(unit, routes, new Hashtable());
    unit.writeBit(true);
    new ex(second).write(unit, routes, new Hashtable());
    unit.writeBit(false);
    scene.decode(unitBytes, 1.5);

    String vrml = print(scene, 0);
    assertEquals(vrml.indexOf("REPLACE SCENE BY"), vrml.lastIndexOf("REPLACE SCENE BY"));
    assertTrue(vrml, vrml.indexOf("translation 10.0 20.0") > 0);
    String xmta = print(scene, 1);
    assertTrue(xmta, xmta.indexOf("<par begin=\"1.5\">") > 0 && xmta.indexOf("<Transform2D") > 0);
    String xml = print(scene, 2);
    assertTrue(xml, xml.startsWith("<node name=\"OrderedGroup\">"));
  }
}
