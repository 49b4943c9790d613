package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Hashtable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class Xmta2Mpeg4ConverterTest
{
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private static String xmtaText() throws Exception
  {
    return new String(Files.readAllBytes(Paths.get("src/test/resources/scene.xmta.xml")), "UTF-8");
  }

  private static NodeFactory xmta() throws Exception
  {
    return XmtoConverterCoreTest.parse(xmtaText());
  }

  /** The MP4 file that A2M writes of document, its media found in src/test/resources. */
  private File converted(NodeFactory document, String name) throws Exception
  {
    Xmta2Mpeg4Converter converter = new Xmta2Mpeg4Converter();
    File out = new File(folder.getRoot(), name);
    converter.setBasePath("src/test/resources");
    converter.convert(document, out.getPath());
    return out;
  }

  /**
   * The job (MainBatch's, A2M on an XMT-A input) writes an MP4 file that holds the scene stream
   * (its BIFSConfig, the ReplaceScene of time 0 and that of 2 s), the object descriptor stream
   * (read through the 'odsm' reader, its update names the video by its ES descriptor) and the
   * video track of small.mp4, sample for sample.
   */
  @Test
  public void anXmtaFileBecomesAnMp4File() throws Exception
  {
    File out = new File(folder.getRoot(), "scene.mp4");
    assertEquals(0, MainBatch.run(new String[] { "src/test/resources/scene.xmta.xml", "-mp4", out.getPath() }));
    Mp4File file = new Mp4File(out.getPath(), false);
    assertEquals(3, file.countTracks());

    MediaTrack scene = file.readSampleEntry(1);
    assertEquals(3, scene.getStreamType());
    BifsScene bifs = new BifsScene(scene.getDetails().getSampleEntry().getHeaderBytes(), scene.getFormatId());
    assertTrue(bifs.isPixelMetrics());
    assertEquals(64, bifs.getSize().width);
    assertEquals(48, bifs.getSize().height);
    TrackInputStream in = file.openTrackReader(1);
    MediaSample au = in.nextSample();
    bifs.decode(au.data, au.endTime);
    String vrml = BifsSceneTest.dump(bifs, 0).replaceAll("\\s+", " ");
    assertTrue(vrml, vrml.contains("DEF ID1 Transform2D { center 0.0 0.0 children [ Shape { appearance Appearance {"
        + " material DEF ID2 Material2D { emissiveColor 1.0 0.0 0.0 filled TRUE lineProps NULL transparency 0.5 }"));
    assertTrue(vrml, vrml.contains("geometry Rectangle { size 4.0 3.0 }"));
    assertTrue(vrml, vrml.contains("texture MovieTexture { loop FALSE speed 1.0 startTime 0.0 stopTime 0.0 url [\"od:2\"]"));
    assertTrue(vrml, vrml.contains("translation 10.0 20.0"));
    assertTrue(vrml, vrml.contains("ROUTE DEF RID1 ID2.transparency to ID1.rotationAngle"));
    // the scene of the par that begins at 2 s
    au = in.nextSample();
    assertEquals(2.0, au.endTime, 1e-9);
    SceneReplace next = (SceneReplace) SceneCommand.readCommand(new BitStream(au.data), new RouteConfig(), new Hashtable());
    assertEquals(0, next.getRouteCount());

    TrackInputStream od = file.openTrackReader(2);
    assertTrue(od instanceof AudioSampleStream);
    MediaSample update = od.nextSample();
    ElementaryStreamGroup clip = ((PayloadContainer) Payload.read(new BitStream(update.data))).getGroup(0);
    MediaTrack video = clip.getStreamRef(0);
    assertEquals(3, video.getTrackNumber());
    assertEquals(4, video.getStreamType());
    assertEquals(32, video.getFormatId());

    Mp4File small = new Mp4File("src/test/resources/small.mp4", false);
    assertEquals(small.getSampleTableEntries(1), file.getSampleTableEntries(3));
    for (int i = 0; i < small.getSampleTableEntries(1); i++)
      assertArrayEquals(small.readSampleBytes(1, i), file.readSampleBytes(3, i));
    small.close();
    file.close();
  }

  /**
   * The job on a plain XMT-O document (O2A, then A2M) writes an MP4 file whose scene stream holds
   * the scene, the node insertions at their begin times and the deletions at their ends (the audio
   * at the end of its clip, the video's and the rectangle's at their durations), whose JPEG image
   * is a track, whose .m4a audio is its AAC track copied, the background's bind and the routes of an animate and a set, and that M2A and the
   * player dump.
   */
  @Test
  public void anXmtoFileBecomesAnMp4File() throws Exception
  {
    String res = new File("src/test/resources").getAbsolutePath() + File.separator;
    File audio = new File(folder.getRoot(), "aac.m4a");
    Files.copy(Paths.get(res + "aac.mp4"), audio.toPath());
    File in = folder.newFile("plain.xml");
    PrintStream xmto = new PrintStream(in, "UTF-8");
    xmto.print("<XMT-O><head><layout type=\"xmt/xmt-basic-layout\" metrics=\"pixel\">"
        + "<topLayout width=\"320\" height=\"240\" backgroundColor=\"#0000ff\"/></layout></head><body><par>"
        + "<rectangle id=\"box\" size=\"40 30\" dur=\"5s\"><material color=\"#ff0000\"/></rectangle>"
        + "<string id=\"txt\" textLines=\"hello\" begin=\"1s\"/><audio id=\"snd\" src=\"" + audio.getPath() + "\" fill=\"remove\"/>"
        + "<video id=\"vid\" src=\"" + res + "small.mp4\" begin=\"1s\" dur=\"2s\"/>"
        + "<img id=\"pic\" src=\"" + res + "frame.jpg\" dur=\"4s\"/>"
        + "<animate targetElement=\"box\" attributeName=\"size\" from=\"40 30\" to=\"80 60\" calcMode=\"linear\" dur=\"2s\"/>"
        + "<set targetElement=\"box\" attributeName=\"size\" to=\"10 10\" begin=\"4s\" dur=\"1s\"/></par></body></XMT-O>");
    xmto.close();
    File out = new File(folder.getRoot(), "plain.mp4");
    assertEquals(0, MainBatch.run(new String[] { in.getPath(), "-mp4", out.getPath() }));

    Mp4File file = new Mp4File(out.getPath(), false);
    assertEquals(5, file.countTracks());
    // the JPEG, read through MediaTranscoder, is its track's one sample, as its ES descriptor says
    assertEquals(108, file.readSampleEntry(5).getFormatId());
    assertEquals(4, file.readSampleEntry(5).getStreamType());
    assertEquals(1, file.getSampleTableEntries(5));
    assertArrayEquals(Files.readAllBytes(Paths.get(res + "frame.jpg")), file.readSampleBytes(5, 0));
    Mp4File aac = new Mp4File(audio.getPath(), false);
    assertEquals(45, file.getSampleTableEntries(3));
    for (int i = 0; i < 45; i++)
      assertArrayEquals(aac.readSampleBytes(1, i), file.readSampleBytes(3, i));
    aac.close();
    file.close();
    String xmta = Mp42XmtaConverterTest.scene(out.getPath(), 1).replaceAll("\\s+", " ");
    assertTrue(xmta, xmta.contains("<par begin=\"0.0\"> <Replace> <Scene> <OrderedGroup order=\"\"> <children>"
        + " <OrderedGroup DEF=\"ID1\""));
    // the background is bound, the animate and the set run from their begins on the rectangle's size
    assertTrue(xmta, xmta.contains("<Insert atNode=\"ID1\" position=\"END\"> <Background2D DEF=\"ID4\""));
    assertTrue(xmta, xmta.contains("<Replace atNode=\"ID4\" atField=\"set_bind\" value=\"true\"/>"));
    assertTrue(xmta, xmta.contains("<Insert atNode=\"ID2\" position=\"END\"> <Shape DEF=\"ID5\">"));
    assertTrue(xmta, xmta.contains("<Rectangle DEF=\"ID6\" size=\"40.0 30.0\">"));
    assertTrue(xmta, xmta.contains("<Insert atNode=\"ID2\" position=\"END\"> <Sound2D DEF=\"ID7\""));
    assertTrue(xmta, xmta.contains("<Insert atNode=\"ID3\" position=\"END\"> <TimeSensor DEF=\"ID10\""));
    assertTrue(xmta, xmta.contains("<Insert> <ROUTE DEF=\"RID1\" fromNode=\"ID10\" fromField=\"fraction_changed\""
        + " toNode=\"ID11\" toField=\"set_fraction\" /> </Insert> <Insert> <ROUTE DEF=\"RID2\" fromNode=\"ID11\""
        + " fromField=\"value_changed\" toNode=\"ID6\" toField=\"size\" /> </Insert>"));
    assertTrue(xmta, xmta.contains("<par begin=\"1.0\"> <Insert atNode=\"ID2\" position=\"END\"> <Shape>"));
    assertTrue(xmta, xmta.contains("<Delete atNode=\"ID7\"/> <Insert atNode=\"ID2\" position=\"END\"> <Shape DEF=\"ID8\">"));
    assertTrue(xmta, xmta.contains("url=\"&quot;od:3&quot;\""));
    assertTrue(xmta, xmta.contains("<par begin=\"3.0\"> <Delete atNode=\"ID8\"/> </par> <par begin=\"4.0\"> <Delete atNode=\"ID9\"/>"));
    assertTrue(xmta, xmta.contains("<ROUTE DEF=\"RID4\" fromNode=\"ID13\" fromField=\"value_changed\" toNode=\"ID6\""
        + " toField=\"size\" /> </Insert> </par> <par begin=\"5.0\"> <Delete atNode=\"ID5\"/> </par>"));

    PlayerEngine engine = (PlayerEngine) MediaPlayerFactory.create();
    engine.open(out.getPath());
    assertTrue(engine.isSystemsContent());
    String vrml = BifsSceneTest.dump(engine.getScene(), 0).replaceAll("\\s+", " ");
    assertTrue(vrml, vrml.contains("INSERT AT ID1.children[END] DEF ID4 Background2D {"));
    // the inserted TimeSensor drives the rectangle's size through the inserted routes as the
    // engine's clock advances
    BifsScene scene = (BifsScene) engine.getScene();
    scene.advance(0.5);
    String xml = BifsSceneTest.dump(scene, 2).replaceAll("\\s+", " ");
    assertTrue(xml, xml.contains("DEF ID6 Rectangle { size 50.0 37.5 }"));
    engine.close();
  }

  /**
   * The eight commands on fields, routes and nodes beside node insertion and deletion, at 1 s
   * after scene.xmta.xml's scene (its OrderedGroup named top): coded by A2M, the MP4's scene
   * prints them back in the same XMT-A forms, names numbered, and the player's scene runs them.
   */
  @Test
  public void theFieldRouteAndNodeCommandsCodeAndPrintBack() throws Exception
  {
    NodeFactory document = XmtoConverterCoreTest.parse(xmtaText().replaceFirst("<OrderedGroup>",
        "<OrderedGroup DEF=\"top\">").replace("<par begin=\"2\">", "<par begin=\"1\">"
        + "<Insert atNode=\"top\" atField=\"order\" position=\"BEGIN\" value=\"2.5\"/>"
        + "<Insert><ROUTE DEF=\"r2\" fromNode=\"paint\" fromField=\"transparency\" toNode=\"box\" toField=\"rotationAngle\"/></Insert>"
        + "<Replace atRoute=\"r2\"><ROUTE fromNode=\"paint\" fromField=\"filled\" toNode=\"paint\" toField=\"filled\"/></Replace>"
        + "<Delete atRoute=\"r2\"/><Delete atNode=\"top\" atField=\"order\" position=\"0\"/>"
        + "<Replace atNode=\"paint\"><Material2D DEF=\"paint\" filled=\"true\"/></Replace>"
        + "<Replace atNode=\"box\" atField=\"translation\" value=\"5 6\"/>"
        + "<Replace atNode=\"box\" atField=\"children\" position=\"END\"><Shape><geometry><Rectangle size=\"2 2\"/></geometry></Shape></Replace>"
        + "</par><par begin=\"2\">"));
    File out = converted(document, "commands.mp4");
    String xmta = Mp42XmtaConverterTest.scene(out.getPath(), 1).replaceAll("\\s+", " ");
    assertTrue(xmta, xmta.contains("<par begin=\"1.0\"> <Insert atNode=\"ID1\" atField=\"order\" position=\"BEGIN\" value=\"2.5\"/>"
        + " <Insert> <ROUTE DEF=\"RID2\" fromNode=\"ID3\" fromField=\"transparency\" toNode=\"ID2\" toField=\"rotationAngle\" /> </Insert>"
        + " <Replace atRoute=\"RID2\"> <ROUTE DEF=\"RID2\" fromNode=\"ID3\" fromField=\"filled\" toNode=\"ID3\" toField=\"filled\" /> </Replace>"
        + " <Delete atRoute=\"RID2\"/> <Delete atNode=\"ID1\" atField=\"order\" position=\"0\"/>"
        + " <Replace atNode=\"ID3\"> <Material2D DEF=\"ID3\" emissiveColor=\"0.8 0.8 0.8\" filled=\"true\""));
    assertTrue(xmta, xmta.contains("</Replace> <Replace atNode=\"ID2\" atField=\"translation\" value=\"5.0 6.0\"/>"
        + " <Replace atNode=\"ID2\" atField=\"children\" position=\"END\"> <Shape> <appearance></appearance> <geometry>"
        + " <Rectangle size=\"2.0 2.0\"> </Rectangle> </geometry> </Shape> </Replace> </par>"));
    // the player's scene runs them: at 1 s the box has the new material, translation and last child
    String xml = Mp42XmtaConverterTest.scene(out.getPath(), 2).replaceAll("\\s+", " ");
    assertTrue(xml, xml.contains("material DEF ID3 Material2D { emissiveColor 0.8 0.8 0.8 filled TRUE lineProps NULL"
        + " transparency 0.0 } texture NULL textureTransform NULL } geometry Rectangle { size 4.0 3.0 } } Shape {"
        + " appearance NULL geometry Rectangle { size 2.0 2.0 } } ] rotationAngle 0.0 scale 1.0 1.0 scaleOrientation 0.0"
        + " translation 5.0 6.0 }"));
  }

  /**
   * The nodes of one Insert at the beginning of a node's children go there in their order: the
   * player's scene at 1 s has them first, the first of them before the second.
   */
  @Test
  public void theNodesOfAnInsertKeepTheirOrder() throws Exception
  {
    NodeFactory document = XmtoConverterCoreTest.parse(xmtaText().replace("<par begin=\"2\">", "<par begin=\"1\">"
        + "<Insert atNode=\"box\" position=\"BEGIN\"><Shape><geometry><Rectangle size=\"7 7\"/></geometry></Shape>"
        + "<Shape><geometry><Rectangle size=\"8 8\"/></geometry></Shape></Insert></par><par begin=\"2\">"));
    File out = converted(document, "insert.mp4");
    String xml = Mp42XmtaConverterTest.scene(out.getPath(), 2).replaceAll("\\s+", " ");
    assertTrue(xml, xml.contains("children [ Shape { appearance NULL geometry Rectangle { size 7.0 7.0 } } Shape {"
        + " appearance NULL geometry Rectangle { size 8.0 8.0 } } Shape {"));
  }

  /**
   * A media file that is not there, and a command with nothing to code, end the job
   * with the error code of each, and no file is left.
   */
  @Test
  public void whatCannotBeWrittenEndsTheJob() throws Exception
  {
    NodeFactory missing = xmta();
    ((ElementNode) missing.getRoot().getElementsByTagName("StreamSource").item(0)).setAttribute("url", "missing.mp4");
    NodeFactory insert = xmta();
    ElementNode body = (ElementNode) insert.getRoot().getElementsByTagName("Body").item(0);
    body.appendChild(insert.createElement("Insert"));
    NodeFactory[] documents = { missing, insert };
    String[] codes = { "error code=2", "error code=1" };
    for (int i = 0; i < documents.length; i++)
    {
      Xmta2Mpeg4Converter converter = new Xmta2Mpeg4Converter();
      File out = new File(folder.getRoot(), i + ".mp4");
      try
      {
        converter.setBasePath("src/test/resources");
        converter.convert(documents[i], out.getPath());
        fail();
      }
      catch (IOException expected)
      {
        assertTrue(expected.getMessage().endsWith(codes[i]));
      }
      assertEquals(1, converter.getConvertCount());
      assertFalse(out.exists());
    }
  }
}
