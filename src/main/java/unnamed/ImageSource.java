package unnamed;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;
import javax.imageio.ImageIO;

// ImageSource - images by resource name; a name that finds no image gives a blank placeholder
//
public class ImageSource
{
	public static Image image(String name, boolean standardSize)
	{
		URL url = name.length() > 0 ? ImageSource.class.getResource(name) : null;
		try
		{
			if (url != null)
				return ImageIO.read(url);
		}
		catch (IOException e)
		{
		}
		// The standard size is that of the player's logo; the other is half of it.
		return standardSize ? new BufferedImage(500, 250, BufferedImage.TYPE_INT_RGB)
			: new BufferedImage(250, 125, BufferedImage.TYPE_INT_RGB);
	}
}
