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
