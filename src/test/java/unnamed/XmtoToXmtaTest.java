package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.StringReader;

import org.junit.Test;
import org.xml.sax.InputSource;

public class XmtoToXmtaTest
{
  private static NodeFactory parse(String xml) throws Exception
  {
    XmlReader reader = new XmlReader();
    reader.parse(new InputSource(new StringReader(xml)));
    return reader.getDocument();
  }

  private static String text(NodeFactory doc) throws Exception
  {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    OutputFormat format = new OutputFormat();
    format.setIndent(0);
    format.setLineSeparator("");
    XmlStreamSerializer serializer = new XmlStreamSerializer(bytes, format);
    serializer.serialize(doc);
    serializer.finish();
    String s = bytes.toString("UTF-8");
    return s.substring(s.indexOf("?>") + 2);
  }

  private static ElementNode child(Node parent, String name, int index)
  {
    ChildList list = parent.getChildNodes();
    for (int i = 0; i < list.getLength(); i++)
      if (list.item(i).getNodeName().equals(name) && index-- == 0)
        return (ElementNode) list.item(i);
    return null;
  }

  /**
   * A par with a rectangle, an audio clip and a video with begin and dur: the Header keeps the
   * scene's descriptors, the Body's scene replace holds the root group, an OD update per file
   * carries its object type and stream type as read from the file, and the timed commands insert
   * each node at its begin and delete the ones with a definite end at that end.
   */
  @Test
  public void plainDocumentConverts() throws Exception
  {
    String res = "src/test/resources/";
    NodeFactory in = parse("<XMT-O><head/><body><par>"
        + "<rectangle id=\"box\" size=\"40 30\"/>"
        + "<audio id=\"snd\" src=\"" + res + "aac.mp4\"/>"
        + "<video id=\"vid\" src=\"" + res + "small.mp4\" begin=\"1s\" dur=\"2s\"/>"
        + "</par></body></XMT-O>");
    NodeFactory out = parse("<XMT-A/>");
    new AlroFenConverter().convert(in, out);
    String xml = text(out);

    ElementNode header = child(out.getRoot(), "Header", 0);
    assertTrue(child(header, "InitialObjectDescriptor", 0) != null);
    assertEquals("duration", child(header, "meta", 0).getAttribute("name"));
    ElementNode body = child(out.getRoot(), "Body", 0);
    ElementNode scene = child(child(body, "par", 1), "par", 0);
    assertTrue(xml, child(scene, "Replace", 0) != null);
    String root = child(child(child(child(child(scene, "Replace", 0), "Scene", 0),
        "OrderedGroup", 0), "children", 0), "OrderedGroup", 0).getAttribute("DEF");
    assertTrue(xml.contains("objectTypeIndication=\"64\" streamType=\"5\""));
    assertTrue(xml.contains("objectTypeIndication=\"32\" streamType=\"4\""));
    assertTrue(xml.contains("<StreamSource url=\"" + res + "small.mp4\"/>"));

    ElementNode timed = child(body, "par", 4);
    assertEquals("0.0", child(timed, "par", 0).getAttribute("begin"));
    ElementNode insert = child(child(timed, "par", 0), "Insert", 0);
    assertEquals(root, insert.getAttribute("atNode"));
    assertEquals("40 30", child(child(child(insert, "Shape", 0), "geometry", 0), "Rectangle", 0)
        .getAttribute("size"));
    ElementNode video = child(timed, "par", 3);
    assertEquals("1.0", video.getAttribute("begin"));
    String name = child(child(video, "Insert", 0), "Shape", 0).getAttribute("DEF");
    assertEquals("3.0", child(timed, "par", 4).getAttribute("begin"));
    assertEquals(name, child(child(timed, "par", 4), "Delete", 0).getAttribute("atNode"));
  }

  /**
   * A source whose root is not XMT-O is refused.
   */
  @Test
  public void sourceRootMustBeXmtO() throws Exception
  {
    try {
      new AlroFenConverter().convert(parse("<XMT-A/>"), parse("<XMT-A/>"));
      fail();
    } catch (Exception e) {
      assertTrue(e.getMessage(), e.getMessage().contains("XMT-O"));
    }
  }
}
