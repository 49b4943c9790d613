package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;

import javax.imageio.ImageIO;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;

import org.junit.Test;

public class FilePreviewerTest
{
  /**
   * In its track mode the previewer lists small.mp4's video and audio as media(1) and media(2),
   * opens the first, and plays the one chosen in its combo: only that track reaches the player.
   */
  @Test
  public void theTrackModePlaysTheChosenTrackOnly() throws Exception
  {
    JFileChooser chooser = new JFileChooser();
    FilePreviewer previewer = new FilePreviewer(chooser, true, null, new GeneralOptions()
    {
      public boolean isFilePreviewerAutoPreview()
      {
        return true;
      }

      public void setFilePreviewerAutoPreview(boolean flag)
      {
      }
    });
    chooser.setSelectedFile(new File(Mp4FileTest.path("small.mp4")));
    Field player = FilePreviewer.class.getDeclaredField("player");
    player.setAccessible(true);
    PlayerEngine engine = (PlayerEngine)player.get(previewer);
    assertEquals("[1]", engine.getStreamInfo().keySet().toString());

    // the combo is the first component of the player panel
    JComboBox tracks = (JComboBox)((Container)previewer.getComponent(0)).getComponent(0);
    assertEquals(2, tracks.getItemCount());
    tracks.setSelectedItem("media(2)");
    assertEquals("[2]", engine.getStreamInfo().keySet().toString());
    long end = System.currentTimeMillis() + 5000;
    // the 45 audio units, and no other track's
    while (engine.getStreamInfo().get(new Integer(2)).toString().indexOf("access units played 45") < 0)
    {
      assertTrue(engine.getStreamInfo().toString(), System.currentTimeMillis() < end);
      Thread.sleep(50);
    }
    engine.close();
  }

  /**
   * A JPG chosen before the chooser is laid out (its size still 0 by 0) is shown at its own size
   * until the first resize.
   */
  @Test
  public void aJpgChosenBeforeTheChooserIsLaidOutIsShownUnscaled() throws Exception
  {
    File jpg = File.createTempFile("preview", ".jpg");
    jpg.deleteOnExit();
    ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", jpg);
    JFileChooser chooser = new JFileChooser();
    FilePreviewer previewer = new FilePreviewer(chooser, new GeneralOptions()
    {
      public boolean isFilePreviewerAutoPreview()
      {
        return true;
      }

      public void setFilePreviewerAutoPreview(boolean flag)
      {
      }
    });
    chooser.setSelectedFile(jpg);
    JLabel image = (JLabel)previewer.getComponent(0);
    assertEquals(40, image.getIcon().getIconWidth());
    assertEquals(30, image.getIcon().getIconHeight());
  }
}
