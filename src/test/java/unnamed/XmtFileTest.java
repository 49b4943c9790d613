package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XmtFileTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private final Vector<LogEvent> events = new Vector<LogEvent>();

  private final File scene = new File("src/test/resources/scene.xmto.xml");

  /** A listener that keeps every event it is told. */
  static MessageListener keep(final Vector<LogEvent> events)
  {
    return new MessageListener()
    {
      public void onFinished(LogEvent e) { events.add(e); }
      public void onAborted(LogEvent e) { events.add(e); }
      public void onStarted(LogEvent e) { events.add(e); }
      public void onProgress(LogEvent e) { events.add(e); }
      public void onWarning(LogEvent e) { events.add(e); }
    };
  }

  static int eventsOf(Vector<LogEvent> events, int type)
  {
    int n = 0;
    for (LogEvent e : events)
    {
      if (e.getType() == type)
      {
        n++;
      }
    }
    return n;
  }

  private XmtoValidator listened(String path)
  {
    XmtoValidator xmto = new XmtoValidator();
    xmto.addListener(keep(events));
    xmto.setFilePath(path);
    return xmto;
  }

  @Test
  public void anXmtoFileLoadsValidatesAndSavesUnchanged() throws Exception
  {
    XmtoValidator xmto = listened(scene.getPath());
    assertTrue(xmto.validateAgainstXmta(null, null, true));
    assertEquals(0, eventsOf(events, 3) + eventsOf(events, 4));
    assertEquals(1, eventsOf(events, 0));
    File saved = tmp.newFile("saved.xml");
    xmto.setFilePath(saved.getPath());
    assertTrue(xmto.validateWithDefaults(null, null));
    assertArrayEquals(Files.readAllBytes(scene.toPath()), Files.readAllBytes(saved.toPath()));
  }

  @Test
  public void aSchemaErrorReachesTheListenerAndTheLoadGoesOn() throws Exception
  {
    File bad = tmp.newFile("bad.xml");
    Files.write(bad.toPath(), new String(Files.readAllBytes(scene.toPath()), "UTF-8")
        .replace("<material ", "<materiel ").getBytes("UTF-8"));
    XmtoValidator xmto = listened(bad.getPath());
    assertTrue(xmto.validateAgainstXmta(null, null, true));
    assertEquals(1, eventsOf(events, 3));
    assertEquals(1, eventsOf(events, 0));
    assertNotNull(xmto.getDocument().getRoot());
  }

  @Test
  public void aFileThatIsNotXmlGivesNoDocument() throws Exception
  {
    File junk = tmp.newFile("clip.mp4");
    Files.write(junk.toPath(), "\0\0\0\030ftypisom".getBytes("ISO-8859-1"));
    XmtoValidator xmto = listened(junk.getPath());
    assertFalse(xmto.validateAgainstXmta(null, null, true));
    assertTrue(eventsOf(events, 4) > 0);
    assertEquals(1, eventsOf(events, 3));
    assertNull(xmto.getDocument());
  }
}
