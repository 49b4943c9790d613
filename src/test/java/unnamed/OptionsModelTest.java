package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.util.Properties;
import java.util.Vector;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.TestRule;

// AVgen.ini lies in the base directory, the user's home: each test has a home of its own, and
// each model is a new one (the constructor reads the file, getInstance would keep the first).
public class OptionsModelTest
{
  public TemporaryFolder home = new TemporaryFolder();

  @Rule
  public TestRule useHome = PlaySettingsTest.homeIn(home);

  private static OptionsModel newModel() throws Exception
  {
    Constructor<OptionsModel> constructor = OptionsModel.class.getDeclaredConstructor();
    constructor.setAccessible(true);
    return constructor.newInstance();
  }

  @Test
  public void optionsAreSavedAndReadBack() throws Exception
  {
    OptionsModel model = newModel();
    final Vector changes = new Vector();
    model.addOptionsListener(new OptionsListener()
    {
      public void optionChanged(OptionsEvent evt)
      {
        changes.addElement(new Integer(evt.getId()));
      }
    });
    model.setBitRate(307200);
    model.setHintFormat(2);
    model.setHintPacketSize(1452);
    model.setMvrBufferSizeLimit("max 2.5 64K");
    model.setFilePreviewerAutoPreview(false);
    model.setHelpFileMain("avgen.htm");

    Properties file = new Properties();
    FileInputStream in = new FileInputStream(new File(home.getRoot(), "AVgen.ini"));
    file.load(in);
    in.close();
    assertEquals("307200", file.getProperty("BitRate"));
    assertEquals("max 2.5 64K", file.getProperty("MvrBufferSizeLimit"));
    assertEquals(6, changes.size());
    assertEquals(new Integer(110), changes.firstElement());

    OptionsModel read = newModel();
    assertEquals(307200, read.getBitRate());
    assertEquals(2, read.getHintFormat());
    assertEquals(1452, read.getHintPacketSize());
    assertEquals("max 2.5 64K", read.getMvrBufferSizeLimit());
    assertFalse(read.isFilePreviewerAutoPreview());
    assertEquals("avgen.htm", read.getHelpFileMain());
  }

  @Test
  public void badValuesGiveWayToTheDefaults() throws Exception
  {
    Properties file = new Properties();
    file.put("BitRate", "fast");
    file.put("MvrBufferSizeLimit", "time");
    file.put("HintPacketSize", "900");
    file.put("Colour", "blue");
    FileOutputStream out = new FileOutputStream(new File(home.getRoot(), "AVgen.ini"));
    file.store(out, null);
    out.close();

    OptionsModel model = newModel();
    assertEquals(model.getDefaultBitRate(), model.getBitRate());
    assertEquals(model.getDefaultMvrBufferSizeLimit(), model.getMvrBufferSizeLimit());
    assertEquals(900, model.getHintPacketSize());
    assertTrue(model.isFilePreviewerAutoPreview());

    // A limit CacheSetting cannot read, a negative rate and a format past the four hint formats
    // are refused; the stored values stay.
    model.setMvrBufferSizeLimit("size");
    model.setBitRate(-1);
    model.setHintFormat(4);
    assertEquals(model.getDefaultHintFormat(), model.getHintFormat());
    assertEquals(model.getDefaultMvrBufferSizeLimit(), model.getMvrBufferSizeLimit());
    assertEquals(model.getDefaultBitRate(), model.getBitRate());

    model.setHintPacketSize(1460);
    Properties saved = new Properties();
    FileInputStream in = new FileInputStream(new File(home.getRoot(), "AVgen.ini"));
    saved.load(in);
    in.close();
    assertEquals("1460", saved.getProperty("HintPacketSize"));
    assertFalse(saved.containsKey("Colour"));
    assertFalse(saved.containsKey("BitRate"));
  }
}
