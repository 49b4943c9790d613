package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Hashtable;

import org.junit.Test;

public class BifsSceneTest
{
  static RouteConfig config()
  {
    RouteConfig config = new RouteConfig();
    config.nodeIdBits = 5;
    config.routeIdBits = 3;
    return config;
  }

  /**
   * OrderedGroup { children [ DEF ID1 Transform2D { translation 10 20 children [ Shape {
   * appearance Appearance { material DEF ID2 Material2D { filled TRUE transparency 0.5 } }
   * geometry Rectangle { size 4 3 } } ] } ] }, ROUTE ID2.transparency TO ID1.rotationAngle.
   */
  private static byte[] replaceScene()
  {
    RouteConfig config = config();
    Hashtable table = new Hashtable();
    SceneNode material = new SceneNode(59, null, 2, config, table);
    material.fields[1] = new BoolValue(true);
    material.fields[3] = new FloatValue(0.5f);
    SceneNode rectangle = new SceneNode(77, null);
    rectangle.fields[0] = new FloatPairValue(4f, 3f);
    SceneNode shape = new SceneNode(80, null);
    shape.fields[0] = new TransformNode(material, null);
    shape.fields[1] = rectangle;
    SceneNode transform = new SceneNode(94, null, 1, config, table);
    transform.fields[3] = new ListField(shape);
    transform.fields[7] = new FloatPairValue(10f, 20f);
    SceneNode top = new SceneNode(64, null);
    top.fields[2] = new ListField(transform);

    BitStream out = new BitStream(new byte[256]);
    new SceneReplace(top).write(out, config, table);
    // the route list replaces the "no routes" bit, as RouteList.write lays it out
    out.skipBits(-1);
    out.writeBit(true);
    out.writeBit(true);
    new Route(2, 3, 1, 4, 5).write(out, config, table);
    out.writeBit(false);
    byte[] bytes = new byte[out.getByteCount()];
    System.arraycopy(bytesOf(out), 0, bytes, 0, bytes.length);
    return bytes;
  }

  private static byte[] bytesOf(BitStream out)
  {
    byte[] all = new byte[256];
    out.setPosition(0);
    out.readBytes(all, 0, all.length);
    return all;
  }

  /**
   * The printed text, one trimmed line after the other.
   */
  private static String print(SceneCommand command, boolean vrml)
  {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    PrintStream ps = new PrintStream(bytes);
    if (vrml)
      command.printVrml(0, ps, null);
    else
      command.printX3d(0, ps, null);
    ps.flush();
    StringBuffer text = new StringBuffer();
    String[] lines = bytes.toString().split("\n");
    for (int i = 0; i < lines.length; i++)
      if (lines[i].trim().length() > 0)
        text.append(lines[i].trim()).append('\n');
    return text.toString();
  }

  @Test
  public void replaceSceneRoundTrip()
  {
    SceneCommand command = SceneCommand.readCommand(new BitStream(replaceScene()), config(),
        new Hashtable());
    assertEquals(1, ((SceneReplace) command).getRouteCount());
    assertEquals(""
      + "REPLACE SCENE BY\n"
      + "OrderedGroup {\n"
      + "children [\n"
      + "DEF ID1 Transform2D {\n"
      + "center 0.0 0.0\n"
      + "children [\n"
      + "Shape {\n"
      + "appearance Appearance {\n"
      + "material DEF ID2 Material2D {\n"
      + "emissiveColor 0.8 0.8 0.8\n"
      + "filled TRUE\n"
      + "lineProps NULL\n"
      + "transparency 0.5\n"
      + "}\n"
      + "texture NULL\n"
      + "textureTransform NULL\n"
      + "}\n"
      + "geometry Rectangle {\n"
      + "size 4.0 3.0\n"
      + "}\n"
      + "}\n"
      + "]\n"
      + "rotationAngle 0.0\n"
      + "scale 1.0 1.0\n"
      + "scaleOrientation 0.0\n"
      + "translation 10.0 20.0\n"
      + "}\n"
      + "]\n"
      + "order []\n"
      + "}\n"
      + "ROUTE DEF RID5 ID2.transparency to ID1.rotationAngle\n", print(command, true));
    assertEquals(""
      + "<Replace>\n"
      + "<Scene>\n"
      + "<OrderedGroup\n"
      + "order=\"\">\n"
      + "<children>\n"
      + "<Transform2D DEF=\"ID1\"\n"
      + "center=\"0.0 0.0\"\n"
      + "rotationAngle=\"0.0\"\n"
      + "scale=\"1.0 1.0\"\n"
      + "scaleOrientation=\"0.0\"\n"
      + "translation=\"10.0 20.0\">\n"
      + "<children>\n"
      + "<Shape>\n"
      + "<appearance>\n"
      + "<Appearance>\n"
      + "<material>\n"
      + "<Material2D DEF=\"ID2\"\n"
      + "emissiveColor=\"0.8 0.8 0.8\"\n"
      + "filled=\"true\"\n"
      + "transparency=\"0.5\">\n"
      + "<lineProps></lineProps>\n"
      + "</Material2D>\n"
      + "</material>\n"
      + "<texture></texture>\n"
      + "<textureTransform></textureTransform>\n"
      + "</Appearance>\n"
      + "</appearance>\n"
      + "<geometry>\n"
      + "<Rectangle\n"
      + "size=\"4.0 3.0\">\n"
      + "</Rectangle>\n"
      + "</geometry>\n"
      + "</Shape>\n"
      + "</children>\n"
      + "</Transform2D>\n"
      + "</children>\n"
      + "</OrderedGroup>\n"
      + "<ROUTE DEF=\"RID5\" fromNode=\"ID2\" fromField=\"transparency\" toNode=\"ID1\" toField=\"rotationAngle\" />\n"
      + "</Scene>\n"
      + "</Replace>\n", print(command, false));
  }

  @Test
  public void nodeTypeWithoutClass()
  {
    // Layer3D (54) has neither a coded nor a runtime class: it reads as a generic node, keeps its
    // fields, and prints as an error.
    RouteConfig config = config();
    SceneNode rectangle = new SceneNode(77, null);
    rectangle.fields[0] = new FloatPairValue(4f, 3f);
    SceneNode shape = new SceneNode(80, null);
    shape.fields[1] = rectangle;
    SceneNode group = new SceneNode(54, null, 3, config, new Hashtable());
    group.fields[2] = new ListField(shape);
    BitStream out = new BitStream(new byte[64]);
    new SceneReplace(group).write(out, config, new Hashtable());
    out.setPosition(0);
    SceneReplace command = (SceneReplace) SceneCommand.readCommand(out, config, new Hashtable());
    SceneNode read = command.getSceneNode();
    assertEquals(54, read.getFieldMask());
    assertEquals(3, read.getDefId());
    assertNull(read.getField(0));
    assertEquals(80, ((SceneNode) ((ListField) read.getField(2)).get(0)).getFieldMask());
    assertEquals("REPLACE SCENE BY\nERROR/INVALID\n", print(command, true));
    assertTrue(print(command, false).contains("<Layer3D DEF=\"ID3\"><!-- INTERNAL ERROR -->"));
  }

  /**
   * With node names on (USENAMES), a name follows the id of a node and of a route; a scene read so
   * is written back bit for bit: DEF ID1 "top" OrderedGroup {}, ROUTE DEF RID5 "r" ID1.order TO
   * ID1.order.
   */
  @Test
  public void namesAfterIdsAreWrittenBackAsRead()
  {
    RouteConfig config = config();
    Hashtable table = new Hashtable();
    table.put(new Integer(1), new SceneNode(64, null));
    BitStream in = new BitStream(new byte[256]);
    in.writeBits(3, 2);
    in.writeBits(2, 8);
    in.writeBit(false);
    FieldCodec.writeFields(in, 27, 64);
    in.writeBit(true);
    in.writeBits(1, config.nodeIdBits);
    in.writeByteString("top\0", 4);
    in.writeBit(true);
    for (int i = 0; i < FieldCodec.fieldCount(64); i++)
      if (FieldCodec.hasBit(64, i))
        in.writeBit(false);
    in.writeBit(true);
    in.writeBit(true);
    in.writeBit(true);
    in.writeBits(5, config.routeIdBits);
    in.writeByteString("r\0", 2);
    new Route(1, 3, 1, 3, 5).writeNodes(in, config, table);
    in.writeBit(false);
    int count = in.getByteCount();
    byte[] bytes = bytesOf(in);

    Hashtable read = new Hashtable();
    BitStream out = new BitStream(new byte[256]);
    SceneCommand.readCommand(new BitStream(bytes), config, read).write(out, config, read);
    assertEquals(count, out.getByteCount());
    assertArrayEquals(bytes, bytesOf(out));
  }

  /** The scene in one of the player's three dumps: VRML, XMT-A or XML. */
  static String dump(Ids scene, int form)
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

  /**
   * The player's scene of a stream with BIFSConfig v1 (5-bit node IDs, 3-bit route IDs, a command
   * stream) after an access unit decoded at a time.
   */
  static BifsScene decode(byte[] unit, double time)
  {
    byte[] bifsConfig = new byte[2];
    BitStream bs = new BitStream(bifsConfig);
    bs.writeBits(5, 5);
    bs.writeBits(3, 5);
    bs.writeBit(true);
    BifsScene scene = new BifsScene(bifsConfig, 1);
    scene.decode(unit, time);
    return scene;
  }

  @Test
  public void anAccessUnitOfTwoReplaceScenesLeavesTheSecondWithItsUse()
  {
    // OrderedGroup {}, then OrderedGroup { children [ Shape { geometry DEF ID4 Rectangle {} }
    // Shape { geometry USE ID4 } ] }
    RouteConfig config = config();
    Hashtable table = new Hashtable();
    SceneNode first = new SceneNode(80, null);
    first.fields[1] = new SceneNode(77, null, 4, config, table);
    SceneNode second = new SceneNode(80, null);
    second.fields[1] = new SceneNode(4, config, table, null, 0);
    ListField children = new ListField(first);
    children.add(second);
    SceneNode top = new SceneNode(64, null);
    top.fields[2] = children;
    byte[] unit = new byte[64];
    BitStream out = new BitStream(unit);
    new SceneReplace(new SceneNode(64, null)).write(out, config, table);
    out.writeBit(true);
    new SceneReplace(top).write(out, config, table);
    out.writeBit(false);

    BifsScene scene = decode(unit, 1.5);

    String vrml = dump(scene, 0);
    assertEquals(vrml, vrml.indexOf("REPLACE SCENE BY"), vrml.lastIndexOf("REPLACE SCENE BY"));
    assertTrue(vrml, vrml.contains("geometry USE ID4"));
    String xmta = dump(scene, 1);
    assertTrue(xmta, xmta.contains("<par begin=\"1.5\">") && xmta.contains("<Shape"));
    String xml = dump(scene, 2);
    assertTrue(xml, xml.startsWith("<node name=\"OrderedGroup\">"));
  }

  @Test
  public void aStringListPrintsAsVrmlAndAsAnXmtaAttribute()
  {
    SceneNode worldInfo = new SceneNode(99, null);
    ListField info = new ListField(new StringValue("a"));
    info.add(new StringValue("b & c"));
    worldInfo.fields[0] = info;
    SceneNode top = new SceneNode(64, null);
    top.fields[2] = new ListField(worldInfo);
    BitStream out = new BitStream(new byte[64]);
    new SceneReplace(top).write(out, config(), new Hashtable());
    out.setPosition(0);
    SceneCommand command = SceneCommand.readCommand(out, config(), new Hashtable());
    assertTrue(print(command, true).contains("info [\"a\", \"b & c\"]\n"));
    assertTrue(print(command, false).contains("info=\"&quot;a&quot; &quot;b &amp; c&quot;\"\n"));
  }

  @Test
  public void twoDimensionalChildrenOfEveryNodeFamilyDecode()
  {
    // Transform2D { children [ OrderedGroup {} Switch {} PlaneSensor2D {} ] translation 1 2 }
    ListField children = new ListField(new SceneNode(64, null));
    children.add(new SceneNode(86, null));
    children.add(new SceneNode(68, null));
    SceneNode transform = new SceneNode(94, null);
    transform.fields[3] = children;
    transform.fields[7] = new FloatPairValue(1f, 2f);
    SceneNode top = new SceneNode(64, null);
    top.fields[2] = new ListField(transform);
    BitStream out = new BitStream(new byte[64]);
    new SceneReplace(top).write(out, config(), new Hashtable());
    out.setPosition(0);
    String vrml = print(SceneCommand.readCommand(out, config(), new Hashtable()), true);
    assertTrue(vrml, vrml.contains("children [\nOrderedGroup {\n") && vrml.contains("\nSwitch {\n")
        && vrml.contains("\nPlaneSensor2D {\n") && vrml.contains("translation 1.0 2.0\n"));
  }

  @Test
  public void streamCutShort()
  {
    byte[] au = replaceScene();
    byte[] cut = new byte[au.length / 2];
    System.arraycopy(au, 0, cut, 0, cut.length);
    try
    {
      SceneCommand.readCommand(new BitStream(cut), config(), new Hashtable());
      fail();
    }
    catch (ParseException expected)
    {
    }
  }
}
