package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.rules.RuleChain;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.TestRule;

// The settings file lies in the base directory, the user's home: each test has a home of its own.
public class PlaySettingsTest
{
  public TemporaryFolder home = new TemporaryFolder();

  @Rule
  public TestRule useHome = homeIn(home);

  // user.home is the folder during the test, and what it was after it.
  static TestRule homeIn(final TemporaryFolder home)
  {
    return RuleChain.outerRule(home).around(new ExternalResource()
    {
      private String savedHome;

      protected void before()
      {
        savedHome = System.getProperty("user.home");
        System.setProperty("user.home", home.getRoot().getPath());
      }

      protected void after()
      {
        System.setProperty("user.home", savedHome);
      }
    });
  }

  @Test
  public void savedSettingsReadBack()
  {
    PlaySettings settings = PlaySettings.loadSettings();
    settings.width = 640;
    settings.posY = 24;
    settings.showLocationBar = false;
    settings.endAction = 2;
    settings.lastDirectory = "/media/";
    settings.recentCount = 2;
    settings.recentFiles[0] = "b.mp4";
    settings.recentFiles[1] = "rtsp://host/a.mp4";
    settings.save();
    assertTrue(new File(home.getRoot(), "M4Play.ini").exists());

    PlaySettings read = PlaySettings.loadSettings();
    assertEquals(640, read.width);
    assertEquals(24, read.posY);
    assertFalse(read.showLocationBar);
    assertEquals(2, read.endAction);
    assertEquals("/media/", read.lastDirectory);
    assertEquals(2, read.recentCount);
    assertEquals("b.mp4", read.recentFiles[0]);
    assertEquals("rtsp://host/a.mp4", read.recentFiles[1]);
    assertNull(read.recentFiles[2]);
  }
}
