package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Vector;

import org.junit.Test;

public class XmtoToXmtaTest
{
  private static ElementNode child(Node parent, String name, int index)
  {
    ChildList list = parent.getChildNodes();
    for (int i = 0; i < list.getLength(); i++)
      if (list.item(i).getNodeName().equals(name) && index-- == 0)
        return (ElementNode) list.item(i);
    return null;
  }

  /**
   * A head with a layout with a region and a meta, and a par with an image in the region, a
   * rectangle with a material, an animate of its size, a text, an audio clip with no dur, and a
   * par of 8s with a video with begin and dur, a translated rectangle, both frozen, and an animate
   * of its transformation's translation, the media named relative to the input document: the
   * Header keeps the scene's descriptors, size and metas, the Body's scene replace holds the root
   * group and the region's Transform2D is inserted into it, an OD update per file carries its
   * object type and stream type as read from the file, and the timed commands insert each node at
   * its begin (the animation as a sensor and an interpolator routed to the rectangle's size, the
   * translated rectangle in a Transform2D, whose translation the second animation's interpolator
   * is routed to) and delete the ones with a definite end (of the fill, for the frozen ones).
   * The animate of the material's colour is a ColorInterpolator routed to the Material2D; the text's
   * fontStyle is its FontStyle, whose size the next animate's interpolator is routed to; a
   * rotation animate with keyTimes gives its keys and its values in radians, and a set of
   * visibility replaces the Switch's whichChoice at its begin, one with an empty to nothing.
   */
  @Test
  public void plainDocumentConverts() throws Exception
  {
    String res = "src/test/resources/";
    NodeFactory in = XmtoConverterCoreTest.parse("<XMT-O><head><layout type=\"xmt/xmt-basic-layout\" metrics=\"pixel\">"
        + "<topLayout width=\"320\" height=\"240\"><region id=\"r1\" left=\"10\" top=\"10\""
        + " width=\"100\" height=\"100\"/></topLayout></layout><meta name=\"title\" content=\"demo\"/>"
        + "</head><body><par>"
        + "<img id=\"pic\" src=\"frame.jpg\" dur=\"4s\" region=\"r1\"/>"
        + "<rectangle id=\"box\" size=\"40 30\"><material id=\"paint\" color=\"#ff0000\"/></rectangle>"
        + "<animate targetElement=\"box\" attributeName=\"size\" from=\"40 30\" to=\"80 60\""
        + " calcMode=\"linear\" dur=\"2s\"/>"
        + "<string id=\"txt\" textLines=\"hello\"><fontStyle id=\"fs\" family=\"SANS\" size=\"24\"/></string>"
        + "<audio id=\"snd\" src=\"aac.mp4\" fill=\"remove\"/>"
        + "<par dur=\"8s\"><video id=\"vid\" src=\"small.mp4\" begin=\"1s\" dur=\"2s\" fill=\"freeze\"/>"
        + "<rectangle size=\"10 10\" dur=\"4s\" fill=\"freeze\">"
        + "<transformation id=\"move\" translation=\"20 30\"/></rectangle>"
        + "<animate targetElement=\"move\" attributeName=\"translation\" from=\"20 30\" to=\"60 30\" dur=\"2s\"/></par>"
        + "<animate targetElement=\"paint\" attributeName=\"color\" from=\"1 0 0\" to=\"0 0 1\" calcMode=\"linear\" dur=\"2s\"/>"
        + "<animate targetElement=\"fs\" attributeName=\"size\" from=\"24\" to=\"48\" dur=\"2s\"/>"
        + "<rectangle size=\"10 10\"><transformation id=\"turn\" rotation=\"10\" visibility=\"true\"/></rectangle>"
        + "<animate targetElement=\"turn\" attributeName=\"rotation\" values=\"0;45;90\" keyTimes=\"0;0.8;1\""
        + " calcMode=\"linear\" dur=\"2s\"/>"
        + "<set targetElement=\"turn\" attributeName=\"visibility\" to=\"false\" begin=\"1s\" dur=\"1s\"/>"
        + "<set targetElement=\"turn\" attributeName=\"visibility\" to=\"\" begin=\"2s\" dur=\"1s\"/>"
        + "</par></body></XMT-O>");
    NodeFactory out = XmtoConverterCoreTest.parse("<XMT-A/>");
    AlroFenConverter converter = new AlroFenConverter();
    // the media's relative names are taken from the input document's folder
    converter.setInputPath(res + "plain.xmto.xml");
    converter.convert(in, out);
    String xml = XmtoConverterCoreTest.text(out);

    ElementNode header = child(out.getRoot(), "Header", 0);
    assertTrue(child(header, "InitialObjectDescriptor", 0) != null);
    assertTrue(xml.contains("<commandStream pixelMetric=\"true\"><size pixelWidth=\"320\" pixelHeight=\"240\"/>"));
    assertEquals("demo", child(header, "meta", 0).getAttribute("content"));
    assertEquals("duration", child(header, "meta", 1).getAttribute("name"));
    ElementNode body = child(out.getRoot(), "Body", 0);
    ElementNode scene = child(child(body, "par", 1), "par", 0);
    assertTrue(xml, child(scene, "Replace", 0) != null);
    String root = child(child(child(child(child(scene, "Replace", 0), "Scene", 0),
        "OrderedGroup", 0), "children", 0), "OrderedGroup", 0).getAttribute("DEF");
    assertTrue(xml.contains("objectTypeIndication=\"108\" streamType=\"4\""));
    assertTrue(xml.contains("objectTypeIndication=\"64\" streamType=\"5\""));
    assertTrue(xml.contains("objectTypeIndication=\"32\" streamType=\"4\""));
    assertTrue(xml.contains("<StreamSource url=\"" + new java.io.File(res).getAbsolutePath() + "/small.mp4\"/>"));

    ElementNode timed = child(body, "par", 4);
    assertEquals("0.0", child(timed, "par", 0).getAttribute("begin"));
    ElementNode od = (ElementNode) child(child(child(child(body, "par", 1), "par", 2),
        "ObjectDescriptorUpdate", 0), "OD", 0).getChildNodes().item(0);
    ElementNode image = child(child(timed, "par", 0), "Insert", 0);
    ElementNode region = child(child(child(body, "par", 1), "par", 1), "Insert", 0);
    assertEquals(root, region.getAttribute("atNode"));
    ElementNode transform = child(region, "Transform2D", 0);
    assertEquals("-100.0 60.0", transform.getAttribute("translation"));
    assertEquals(transform.getAttribute("DEF"), image.getAttribute("atNode"));
    assertEquals("od://" + od.getAttribute("objectDescriptorID"), child(child(child(child(child(
        image, "Shape", 0), "appearance", 0), "Appearance", 0), "texture", 0), "ImageTexture", 0)
        .getAttribute("url"));
    assertEquals("4.0", child(timed, "par", 1).getAttribute("begin"));
    assertEquals(child(image, "Shape", 0).getAttribute("DEF"),
        child(child(timed, "par", 1), "Delete", 0).getAttribute("atNode"));
    ElementNode insert = child(child(timed, "par", 2), "Insert", 0);
    assertEquals(root, insert.getAttribute("atNode"));
    ElementNode shape = child(insert, "Shape", 0);
    ElementNode rectangle = child(child(shape, "geometry", 0), "Rectangle", 0);
    assertEquals("40 30", rectangle.getAttribute("size"));
    ElementNode material = child(child(child(child(shape, "appearance", 0), "Appearance", 0),
        "material", 0), "Material2D", 0);
    assertEquals("1.0 0.0 0.0", material.getAttribute("emissiveColor"));

    ElementNode animate = child(timed, "par", 3);
    ElementNode interpolator = child(child(animate, "Insert", 0), "PositionInterpolator2D", 0);
    assertEquals("2.0", child(child(animate, "Insert", 0), "TimeSensor", 0).getAttribute("cycleInterval"));
    assertEquals("40.0 30.0 80.0 60.0", interpolator.getAttribute("keyValue"));
    ElementNode route = child(child(animate, "Insert", 2), "ROUTE", 0);
    assertEquals(interpolator.getAttribute("DEF"), route.getAttribute("fromNode"));
    assertEquals(rectangle.getAttribute("DEF"), route.getAttribute("toNode"));
    assertEquals("size", route.getAttribute("toField"));

    assertEquals("\"hello\"", child(child(child(child(child(timed, "par", 4), "Insert", 0), "Shape", 0),
        "geometry", 0), "Text", 0).getAttribute("string"));

    ElementNode video = child(timed, "par", 7);
    assertEquals("1.0", video.getAttribute("begin"));
    String name = child(child(video, "Insert", 0), "Shape", 0).getAttribute("DEF");
    assertEquals("8.0", child(timed, "par", 8).getAttribute("begin"));
    assertEquals(name, child(child(timed, "par", 8), "Delete", 0).getAttribute("atNode"));

    // the audio without dur lasts its file's second; the frozen rectangle stays to its par's end
    assertEquals("1.0", child(timed, "par", 6).getAttribute("begin"));
    transform = child(child(child(timed, "par", 9), "Insert", 0), "Transform2D", 0);
    assertEquals("20.0 30.0", transform.getAttribute("translation"));
    assertTrue(child(child(transform, "children", 0), "Shape", 0) != null);
    assertEquals("8.0", child(timed, "par", 10).getAttribute("begin"));
    assertEquals(transform.getAttribute("DEF"), child(child(timed, "par", 10), "Delete", 0).getAttribute("atNode"));
    route = child(child(child(timed, "par", 11), "Insert", 2), "ROUTE", 0);
    assertEquals(transform.getAttribute("DEF"), route.getAttribute("toNode"));
    assertEquals("translation", route.getAttribute("toField"));
    ElementNode colour = child(timed, "par", 12);
    assertEquals("1.0 0.0 0.0 0.0 0.0 1.0", child(child(colour, "Insert", 0), "ColorInterpolator", 0).getAttribute("keyValue"));
    route = child(child(colour, "Insert", 2), "ROUTE", 0);
    assertEquals(material.getAttribute("DEF"), route.getAttribute("toNode"));
    assertEquals("emissiveColor", route.getAttribute("toField"));
    // the text's FontStyle carries the name the size animate's ROUTE reaches
    ElementNode font = (ElementNode) out.getRoot().getElementsByTagName("FontStyle").item(0);
    assertEquals("\"SANS\"", font.getAttribute("family"));
    assertEquals("24", font.getAttribute("size"));
    ChildList routes = out.getRoot().getElementsByTagName("ROUTE");
    for (int i = 0; i < routes.getLength() && !font.getAttribute("DEF").equals(route.getAttribute("toNode")); i++)
      route = (ElementNode) routes.item(i);
    assertEquals(font.getAttribute("DEF"), route.getAttribute("toNode"));
    assertEquals("size", route.getAttribute("toField"));
    // the rotation's values in radians at their keyTimes; the visibility set replaces whichChoice
    ElementNode turn = child(child(child(timed, "par", 14), "Insert", 0), "Switch", 0);
    ElementNode rotation = child(child(child(timed, "par", 15), "Insert", 0), "ScalarInterpolator", 0);
    assertEquals("0.0 0.8 1.0", rotation.getAttribute("key"));
    assertEquals("0.0 0.7853982 1.5707964", rotation.getAttribute("keyValue"));
    route = child(child(child(timed, "par", 15), "Insert", 2), "ROUTE", 0);
    assertEquals(child(child(turn, "choice", 0), "Transform2D", 0).getAttribute("DEF"), route.getAttribute("toNode"));
    assertEquals("rotationAngle", route.getAttribute("toField"));
    assertEquals("1.0", child(timed, "par", 16).getAttribute("begin"));
    ElementNode replace = child(child(timed, "par", 16), "Replace", 0);
    assertEquals(turn.getAttribute("DEF"), replace.getAttribute("atNode"));
    assertEquals("whichChoice", replace.getAttribute("atField"));
    assertEquals("-1", replace.getAttribute("value"));
    // a set with an empty to replaces nothing: the scene's Replace and the visibility set's alone
    assertEquals(2, out.getRoot().getElementsByTagName("Replace").getLength());
  }

  /**
   * In a seq the second shape is inserted where the first is deleted; a set holds its to value on the
   * circle's radius from its begin.
   */
  @Test
  public void seqAndSetConvert() throws Exception
  {
    NodeFactory out = XmtoConverterCoreTest.parse("<XMT-A/>");
    new AlroFenConverter().convert(XmtoConverterCoreTest.parse("<XMT-O><body><seq>"
        + "<circle id=\"c\" radius=\"20\" dur=\"1s\"/><lines coord=\"0 0 10 10\" dur=\"1s\"/></seq>"
        + "<set targetElement=\"c\" attributeName=\"radius\" to=\"30\" begin=\"0.5s\" dur=\"1s\"/>"
        + "</body></XMT-O>"), out);

    ElementNode timed = child(child(out.getRoot(), "Body", 0), "par", 4);
    ElementNode circle = (ElementNode) child(child(child(child(child(timed, "par", 0), "Insert", 0),
        "Shape", 0), "geometry", 0), "Circle", 0);
    assertEquals("20", circle.getAttribute("radius"));
    assertEquals("1.0", child(timed, "par", 1).getAttribute("begin"));
    assertTrue(child(child(timed, "par", 1), "Delete", 0) != null);
    assertEquals("1.0", child(timed, "par", 2).getAttribute("begin"));
    assertTrue(child(child(child(timed, "par", 2), "Insert", 0), "Shape", 0) != null);
    ElementNode set = child(timed, "par", 4);
    assertEquals("0.5", set.getAttribute("begin"));
    assertEquals("30.0 30.0", child(child(set, "Insert", 0), "ScalarInterpolator", 0).getAttribute("keyValue"));
    ElementNode route = child(child(set, "Insert", 2), "ROUTE", 0);
    assertEquals(circle.getAttribute("DEF"), route.getAttribute("toNode"));
    assertEquals("radius", route.getAttribute("toField"));
  }

  /** A use of an element that no mapper takes is reported with a warning. */
  @Test
  public void aUseNoMapperTakesIsReported() throws Exception
  {
    Vector<LogEvent> events = new Vector<LogEvent>();
    AlroFenConverter converter = new AlroFenConverter();
    converter.onMessage(XmtFileTest.keep(events));
    converter.convert(XmtoConverterCoreTest.parse("<XMT-O><body><rectangle id=\"box\" size=\"4 3\"/>"
        + "<use href=\"#box\"/></body></XMT-O>"), XmtoConverterCoreTest.parse("<XMT-A/>"));
    assertEquals(1, events.size());
    assertEquals(2, events.get(0).getType());
    assertTrue(events.get(0).getText(), events.get(0).getText().contains("<rectangle id=\"box\">"));
  }

  /**
   * A backdrop with a color and an image for 2s: its Background2D is inserted and bound at 0,
   * unbound and deleted at 2s, and the image's descriptor is sent at 0 and removed at 2s.
   */
  @Test
  public void backdropConverts() throws Exception
  {
    NodeFactory out = XmtoConverterCoreTest.parse("<XMT-A/>");
    new AlroFenConverter().convert(XmtoConverterCoreTest.parse("<XMT-O><body><backdrop backColor=\"red\""
        + " src=\"src/test/resources/frame.jpg\" dur=\"2s\"/></body></XMT-O>"), out);

    ElementNode body = child(out.getRoot(), "Body", 0);
    ElementNode scene = child(body, "par", 4);
    ElementNode background = child(child(child(scene, "par", 0), "Insert", 0), "Background2D", 0);
    assertEquals("1.0 0.0 0.0", background.getAttribute("backColor"));
    String od = background.getAttribute("url").substring("od://".length());
    assertEquals("true", child(child(scene, "par", 0), "Replace", 0).getAttribute("value"));
    assertEquals("2.0", child(scene, "par", 1).getAttribute("begin"));
    assertEquals(background.getAttribute("DEF"),
        child(child(scene, "par", 1), "Delete", 0).getAttribute("atNode"));
    ElementNode descriptors = child(body, "par", 1);
    assertEquals(od, child(child(child(child(descriptors, "par", 1), "ObjectDescriptorUpdate", 0),
        "OD", 0), "ObjectDescriptor", 0).getAttribute("objectDescriptorID"));
    assertEquals("2.0", child(descriptors, "par", 2).getAttribute("begin"));
    assertEquals(od, child(child(descriptors, "par", 2), "ObjectDescriptorRemove", 0)
        .getAttribute("objectDescriptorId"));
  }

  /**
   * A source whose root is not XMT-O is refused.
   */
  @Test
  public void sourceRootMustBeXmtO() throws Exception
  {
    try {
      new AlroFenConverter().convert(XmtoConverterCoreTest.parse("<XMT-A/>"), XmtoConverterCoreTest.parse("<XMT-A/>"));
      fail();
    } catch (Exception e) {
      assertTrue(e.getMessage(), e.getMessage().contains("XMT-O"));
    }
  }
}
