package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Jobs through MainBatch's job method (what the start runs behind the licence check) and
 * ConversionManager.
 */
public class ConversionJobTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private final String scene = "src/test/resources/scene.xmto.xml";

  /** Runs the job method and returns what it printed, after the exit code. */
  static String run(String... args)
  {
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    System.setOut(new PrintStream(printed, true));
    try
    {
      return MainBatch.run(args) + "\n" + printed;
    }
    finally
    {
      System.setOut(out);
    }
  }

  @Test
  public void validationOnlyJob()
  {
    String printed = run(scene, "-validate");
    assertEquals("0\nGenerating with - " + scene + "\n    Validated XMT-O file - " + scene + "\n",
        printed.replace(System.lineSeparator(), "\n"));
    assertFalse(new File("src/test/resources/scene.xmto.mp4").exists());
  }

  @Test
  public void anEmptyArgumentIsOnlyWarnedAbout()
  {
    String printed = run(scene, "", "-validate");
    assertTrue(printed, printed.startsWith("0\nWARNING - invalid argument  is ignored.\n"));
    assertTrue(printed, printed.contains("Validated XMT-O file - " + scene));
  }

  @Test
  public void missingInputAndUnsupportedStepFail() throws Exception
  {
    String printed = run(new File(tmp.getRoot(), "none.xml").getPath(), "-zz");
    assertTrue(printed, printed.startsWith("1\nWARNING - invalid argument -zz is ignored."));
    assertTrue(printed, printed.contains("Input file \"" + new File(tmp.getRoot(), "none.xml").getPath()
        + "\" does not exist."));

    File rap = tmp.newFile("scene.rap");
    printed = run(rap.getPath());
    assertTrue(printed, printed.startsWith("1\n"));
    assertTrue(printed, printed.contains("Invalid input file \"" + rap.getPath()
        + "\". Conversion from RAP file is not supported."));
  }

  @Test
  public void wmfJobWritesXmtoAndXmta() throws Exception
  {
    File xmto = new File(tmp.getRoot(), "shapes.xmto.xml");
    File xmta = new File(tmp.getRoot(), "shapes.xmta.xml");
    String printed = run("src/test/resources/shapes.wmf", "-xmto", xmto.getPath(), "-xmta",
        xmta.getPath(), "-c", tmp.getRoot().getPath(), "-check");
    assertTrue(printed, printed.startsWith("0\n"));
    // both steps' output passes its schema
    assertTrue(printed, printed.contains("Validated XMT-A file - " + xmta.getPath()));
    assertFalse(printed, printed.contains("Error"));
    String written = new String(Files.readAllBytes(xmto.toPath()), "UTF-8");
    assertTrue(written, written.contains("<circle radius=\"0.533\">"));
    assertTrue(new File(tmp.getRoot(), "shapes_1.jpg").exists());
    // O2A takes the layout: the scene's metrics and size reach the XMT-A.
    written = new String(Files.readAllBytes(xmta.toPath()), "UTF-8");
    assertTrue(written, written.contains("<commandStream pixelMetric=\"false\">"));
    assertTrue(written, written.contains("<size pixelWidth=\"200\" pixelHeight=\"150\"/>"));
  }

  @Test
  public void cancelStopsBeforeTheNextStep()
  {
    final ConversionManager manager = new ConversionManager();
    final StringBuilder events = new StringBuilder();
    File xmta = new File(tmp.getRoot(), "scene.xmta.xml");
    ConvertArguments job = new ConvertArguments();
    job.parseArgs(new String[] {scene, "-xmta", xmta.getPath()});
    manager.setArguments(job);
    manager.setArguments(new O2AArguments());
    manager.setArguments(new A2MArguments());
    manager.addListener(new MainBatch()
    {
      // Cancels while the input is being validated, the step before O2A.
      public void onStarted(LogEvent e)
      {
        events.append(e.getText()).append('\n');
        manager.cancel();
      }
    });
    assertFalse(manager.convert());
    assertTrue(events.toString(), events.toString().endsWith("Conversion cancelled.\n"));
    assertFalse(xmta.exists());
  }
}
