package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import org.junit.Test;

public class DocumentNodeTest
{
  @Test
  public void aChildMovesWithAppendAndReplace()
  {
    NodeFactory doc = new DocumentNode();
    ElementNode par = doc.createElement("par");
    ElementNode seq = doc.createElement("seq");
    ElementNode img = doc.createElement("img");
    ChildList parChildren = par.getChildNodes();
    par.appendChild(img);
    seq.appendChild(img);
    assertEquals(0, parChildren.getLength());
    assertSame(seq, img.getParentNode());
    ElementNode video = doc.createElement("video");
    assertSame(img, seq.replaceChild(video, img));
    assertNull(img.getParentNode());
    assertSame(video, seq.getChildNodes().item(0));
    try
    {
      seq.removeChild(img);
      fail();
    }
    catch (DataException e)
    {
    }
    try
    {
      video.appendChild(seq);
      fail();
    }
    catch (DataException e)
    {
    }
  }

  @Test
  public void attributesAreFoundByNameAndByNamespace()
  {
    ElementNode a = new DocumentNode().createElementNS("urn:x", "x:a");
    a.setAttributeNS("http://www.w3.org/1999/xlink", "xlink:href", "#box");
    a.setAttribute("id", "one");
    a.setAttribute("id", "two");
    assertEquals("a", a.getLocalName());
    assertEquals("x", a.getPrefix());
    assertEquals("#box", a.getAttributeNS("http://www.w3.org/1999/xlink", "href"));
    assertEquals("#box", a.getAttribute("xlink:href"));
    assertEquals(2, a.getAttributes().getLength());
    assertEquals("two", a.getAttributes().getNamedItem("id").getNodeValue());
    a.removeAttribute("id");
    assertEquals("", a.getAttribute("id"));
    assertEquals(1, a.getAttributes().getLength());
  }
}
