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

  @Test
  public void plainDocumentConverts() throws Exception
  {
    String res = "src/test/resources/";
    NodeFactory in = parse("<XMT-O><head/><body><par>"
        + "<img id=\"pic\" src=\"" + res + "frame.jpg\" dur=\"4s\"/>"
        + "<rectangle id=\"box\" size=\"40 30\"><material color=\"#ff0000\"/></rectangle>"
        + "<string id=\"txt\" textLines=\"hello\"/>"
        + "<audio id=\"snd\" src=\"" + res + "aac.mp4\"/>"
        + "<video id=\"vid\" src=\"" + res + "small.mp4\" begin=\"1s\" dur=\"2s\"/>"
        + "<animate targetElement=\"box\" attributeName=\"size\" from=\"40 30\" to=\"80 60\" dur=\"2s\"/>"
        + "</par></body></XMT-O>");
    NodeFactory out = parse("<XMT-A/>");
    AlroFenConverter converter = new AlroFenConverter();
    converter.convert(in, out);
    System.out.println(text(out));
  }
}
