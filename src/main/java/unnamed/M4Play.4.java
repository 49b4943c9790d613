package unnamed;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Panel;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.TextListener;
import java.io.PrintStream;

public class M4Play extends Frame implements PlaybackHost, ErrorListener, ActionListener, TextListener, ItemListener {

static private final String outputFileName = AppPaths.getDirectory() + "M4PlayOut.txt";
static private final String errorFileName = AppPaths.getDirectory() + "M4PlayErr.txt";
private transient PrintStream errStream = null;
private PlaySettings settings;
private int currentIndex = 0;
private String currentName;
private PlayerControl menu;
private SceneInfo display;
private boolean playing = true;

private class BackgroundPanel extends Panel implements Runnable {
    private boolean hasImage;
    private Image image;
    private int imageWidth, imageHeight;
    private int radius;
    private Image bgImage;
    private int bgWidth, bgHeight;
    private int offset;

    public BackgroundPanel() {
        super();
        offset =(int)(Math.random()*9.999);
        image= ImageSource.loadImage("", true);
        imageWidth = image.getWidth(null); imageHeight=image.getHeight(null);
        // half the image diagonal, rounded
        radius = (int) (Math.sqrt(imageWidth*imageWidth/4.0+imageHeight*imageHeight/4.0)
	    +0.5);
        bgImage = PlaceholderImages.blankImage(true);
        bgWidth = bgImage.getWidth(null); bgHeight=bgImage.getHeight(null);

        setBackground(Color.black);
    }

    public void run() {
    }

}

}
