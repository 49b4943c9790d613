package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class Mp42XmtaConverterTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private static ElementNode first(ElementNode parent, String name)
  {
    return (ElementNode) parent.getElementsByTagName(name).item(0);
  }

  /**
   * The job turns scene.mp4 into an XMT-A file: the IOD with the scene's BIFSConfig in the Header;
   * in the Body its ReplaceScene (a Transform2D at 10 20 in an OrderedGroup) and the OD update that
   * names the video track. Back to MP4, the scene decodes as it did.
   */
  @Test
  public void anMp4SceneBecomesAnXmtaFile() throws Exception
  {
    File out = new File(tmp.getRoot(), "scene.xml");
    assertEquals(0, MainBatch.run(new String[] { "src/test/resources/scene.mp4", "-xmta", out.getPath() }));

    SchemaValidatorBase read = new SchemaValidatorBase();
    read.setFilePath(out.getPath());
    assertTrue(read.validateAgainstXmta("schemas/xmt-o", "schemas/xmt-a", false));
    ElementNode root = read.getDocument().getRoot();
    ElementNode iod = first(first(root, "Header"), "InitialObjectDescriptor");
    ElementNode size = first(first(iod, "BIFSConfig"), "size");
    assertEquals("true", ((ElementNode) size.getParentNode()).getAttribute("pixelMetric"));
    assertEquals("320", size.getAttribute("pixelWidth"));
    assertEquals("240", size.getAttribute("pixelHeight"));
    assertEquals(2, iod.getElementsByTagName("ES_Descriptor").getLength());

    ElementNode body = first(root, "Body");
    ElementNode scene = first(first(body, "Replace"), "Scene");
    ElementNode group = first(scene, "OrderedGroup");
    assertEquals(scene, group.getParentNode());
    assertEquals("10.0 20.0", first(group, "Transform2D").getAttribute("translation"));
    ElementNode es = first(first(body, "ObjectDescriptorUpdate"), "ES_Descriptor");
    assertEquals("3", es.getAttribute("ES_ID"));
    assertEquals("4", first(es, "DecoderConfigDescriptor").getAttribute("streamType"));
    assertEquals(new File("src/test/resources/scene.mp4").getAbsolutePath() + "#id(3)",
        first(es, "StreamSource").getAttribute("url"));

    File again = new File(tmp.getRoot(), "again.mp4");
    assertEquals(0, MainBatch.run(new String[] { out.getPath(), "-mp4", again.getPath() }));
    String vrml = scene("src/test/resources/scene.mp4", 0);
    assertTrue(vrml, vrml.contains("translation 10.0 20.0"));
    assertEquals(vrml, scene(again.getPath(), 0));
  }

  /**
   * nodes.xmta.xml, a text with its font style, a circle, a polygon, an img and a rectangle that a
   * time sensor moves through an interpolator, goes to MP4: its scene keeps every node with its
   * DEF and both ROUTEs, in the player's three dumps and back in XMT-A. The rectangle's material
   * keeps its LineProperties and the transparency after them.
   */
  @Test
  public void everyNodeOfAnAnimatedSceneComesBack() throws Exception
  {
    File mp4 = new File(tmp.getRoot(), "nodes.mp4");
    File out = new File(tmp.getRoot(), "nodes.xml");
    assertEquals(0, MainBatch.run(new String[] { "src/test/resources/nodes.xmta.xml", "-mp4", mp4.getPath() }));
    assertEquals(0, MainBatch.run(new String[] { mp4.getPath(), "-xmta", out.getPath() }));
    String xmta = new String(java.nio.file.Files.readAllBytes(out.toPath()), "UTF-8");
    String[] dumps = { scene(mp4.getPath(), 0), scene(mp4.getPath(), 1), scene(mp4.getPath(), 2) };
    String[] nodes = { "Group", "Text", "FontStyle", "Circle", "IndexedFaceSet2D", "Bitmap",
        "Transform2D", "TimeSensor", "PositionInterpolator2D" };
    for (int i = 0; i < nodes.length; i++)
    {
      assertTrue(dumps[0], dumps[0].contains("DEF ID" + (i + 1) + " " + nodes[i] + " {"));
      assertTrue(dumps[1], dumps[1].contains("<" + nodes[i] + " DEF=\"ID" + (i + 1) + "\""));
      assertTrue(xmta, xmta.contains("<" + nodes[i] + " DEF=\"ID" + (i + 1) + "\""));
    }
    assertTrue(dumps[0], dumps[0].contains("ROUTE DEF RID1 ID8.fraction_changed to ID9.set_fraction"));
    assertTrue(dumps[0], dumps[0].contains("ROUTE DEF RID2 ID9.value_changed to ID7.translation"));
    assertTrue(xmta, xmta.contains("<ROUTE DEF=\"RID2\" fromNode=\"ID9\" fromField=\"value_changed\" toNode=\"ID7\""));
    assertTrue(xmta, xmta.replaceAll("\\s+", " ").contains("filled=\"true\" transparency=\"0.5\"> <lineProps>"
        + " <LineProperties lineColor=\"1.0 0.0 0.0\" lineStyle=\"0\" width=\"3.0\"/>"));
    assertTrue(dumps[2], dumps[2].startsWith("<node name=\"Group\" def-id=\"1\">"));
    assertTrue(dumps[2], dumps[2].contains("DEF ID3 FontStyle {") && dumps[2].contains("DEF ID6 Bitmap {"));
    assertTrue(dumps[2], dumps[2].contains("<route route-id=\"1\" src-node=\"8\" src-field=\"6\" dst-node=\"9\" dst-field=\"0\"/>"));
  }

  /**
   * The scene of an MP4 file's first track in one of the player's dumps (see BifsSceneTest.dump),
   * access unit by access unit.
   */
  static String scene(String mp4, int form) throws Exception
  {
    Mp4File file = new Mp4File(mp4);
    MediaTrack es = file.readSampleEntry(1);
    BifsScene scene = new BifsScene(es.getDetails().getSampleEntry().getHeaderBytes(), es.getFormatId());
    StringBuffer text = new StringBuffer();
    TrackInputStream in = file.openTrackReader(1);
    for (MediaSample au = in.nextSample(); au != null; au = in.nextSample())
    {
      scene.decode(au.data, au.endTime);
      text.append(BifsSceneTest.dump(scene, form));
    }
    file.close();
    return text.toString();
  }
}
