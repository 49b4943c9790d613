package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.util.Vector;

import org.junit.Test;
import org.xml.sax.InputSource;

public class XmtoConverterCoreTest
{
  private final Vector<LogEvent> events = new Vector<LogEvent>();

  private AlroFenConverter converter()
  {
    AlroFenConverter converter = new AlroFenConverter();
    converter.onMessage(XmtFileTest.keep(events));
    return converter;
  }

  static NodeFactory parse(String xml) throws Exception
  {
    XmlReader reader = new XmlReader();
    reader.parse(new InputSource(new StringReader(xml)));
    return reader.getDocument();
  }

  static String text(NodeFactory doc) throws Exception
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

  /**
   * The optimizers in their order: the Replace is folded into the Appearance it names, DEFs
   * nothing refers to go, attributes at their BIFS default go, the empty Group goes, and the
   * Group around a single node gives way to it.
   */
  @Test
  public void optimizersShrinkTheScene() throws Exception
  {
    NodeFactory doc = parse("<XMT-A><Header/><Body>"
        + "<par begin=\"0\"><Replace><Scene><OrderedGroup><children>"
        + "<Shape DEF=\"S1\"><appearance><Appearance DEF=\"A1\"><material>"
        + "<Material2D emissiveColor=\"0.8 0.8 0.8\" filled=\"false\"/></material></Appearance></appearance>"
        + "<geometry><Rectangle size=\"2 2\"/></geometry></Shape>"
        + "<Group><children/></Group>"
        + "<Group><children><Transform2D DEF=\"T1\"/></children></Group>"
        + "</children></OrderedGroup></Scene></Replace></par>"
        + "<par begin=\"0\"><Replace atNode=\"A1\" atField=\"material\">"
        + "<Material2D filled=\"true\" transparency=\"0\"/></Replace></par>"
        + "<par begin=\"2\"><Insert atNode=\"T1\"><Shape/></Insert></par>"
        + "</Body></XMT-A>");

    new Optimizer().doOptimizations(converter(), doc, OptimizerOrder.getOrder());

    assertEquals("<XMT-A><Header/><Body>"
        + "<par begin=\"0\"><Replace><Scene><OrderedGroup><children>"
        + "<Shape><appearance><Appearance><material>"
        + "<Material2D filled=\"true\"/></material></Appearance></appearance>"
        + "<geometry><Rectangle/></geometry></Shape>"
        + "<Transform2D DEF=\"T1\"/>"
        + "</children></OrderedGroup></Scene></Replace></par>"
        + "<par begin=\"0\"/>"
        + "<par begin=\"2\"><Insert atNode=\"T1\"><Shape/></Insert></par>"
        + "</Body></XMT-A>", text(doc));
  }

  /**
   * A Replace at a later time than its node is not folded; a Switch showing no choice is kept,
   * one showing its single choice is collapsed.
   */
  @Test
  public void optimizersLeaveWhatTheyMustKeep() throws Exception
  {
    NodeFactory doc = parse("<XMT-A><Body>"
        + "<par begin=\"0\"><Replace><Scene><OrderedGroup><children>"
        + "<Shape><appearance><Appearance DEF=\"A1\"/></appearance></Shape>"
        + "<Switch whichChoice=\"0\"><choice><Shape DEF=\"S2\"/></choice></Switch>"
        + "<Switch whichChoice=\"1\"><choice><Shape DEF=\"S3\"/></choice></Switch>"
        + "</children></OrderedGroup></Scene></Replace></par>"
        + "<par begin=\"1\"><Replace atNode=\"A1\" atField=\"material\"><Material2D filled=\"true\"/></Replace>"
        + "<Replace atNode=\"S2\" atField=\"geometry\"><Circle/></Replace>"
        + "<Replace atNode=\"S3\" atField=\"geometry\"><Circle/></Replace></par>"
        + "</Body></XMT-A>");

    new Optimizer().doOptimizations(converter(), doc, OptimizerOrder.getOrder());

    assertEquals("<XMT-A><Body>"
        + "<par begin=\"0\"><Replace><Scene><OrderedGroup><children>"
        + "<Shape><appearance><Appearance DEF=\"A1\"/></appearance></Shape>"
        + "<Shape DEF=\"S2\"/>"
        + "<Switch whichChoice=\"1\"><choice><Shape DEF=\"S3\"/></choice></Switch>"
        + "</children></OrderedGroup></Scene></Replace></par>"
        + "<par begin=\"1\"><Replace atNode=\"A1\" atField=\"material\"><Material2D filled=\"true\"/></Replace>"
        + "<Replace atNode=\"S2\" atField=\"geometry\"><Circle/></Replace>"
        + "<Replace atNode=\"S3\" atField=\"geometry\"><Circle/></Replace></par>"
        + "</Body></XMT-A>", text(doc));
  }

  /**
   * A Layer2D whose background comes before its children gives way to the node in its children.
   */
  @Test
  public void collapsedLayerKeepsTheNodeOfItsChildren() throws Exception
  {
    NodeFactory doc = parse("<XMT-A><Body>"
        + "<par begin=\"0\"><Replace><Scene><OrderedGroup><children>"
        + "<Layer2D><background><Background2D/></background>"
        + "<children><Transform2D DEF=\"T2\"/></children></Layer2D>"
        + "</children></OrderedGroup></Scene></Replace></par>"
        + "<par begin=\"2\"><Insert atNode=\"T2\"><Shape/></Insert></par>"
        + "</Body></XMT-A>");

    new Optimizer().doOptimizations(converter(), doc, OptimizerOrder.getOrder());

    assertTrue(text(doc), text(doc).contains("<OrderedGroup><children><Transform2D DEF=\"T2\"/></children>"));
  }

  /**
   * A tag the table doesn't know is left out with its whole subtree, with one warning; a known one
   * beside it is built.
   */
  @Test
  public void unknownTagIsDroppedFromTheElementTree() throws Exception
  {
    NodeFactory doc = parse("<XMT-O><bogus><customTest id=\"c1\"/></bogus>"
        + "<customTest id=\"c2\"/></XMT-O>");

    ElementBase root = converter().createElement(doc.getRoot());

    assertTrue(root instanceof SceneRoot);
    assertEquals(1, root.getChildren().size());
    assertEquals("c2", ((ElementBase) root.getChildren().get(0)).getId());
    assertEquals(1, events.size());
    assertEquals(2, events.get(0).getType());
  }
}
