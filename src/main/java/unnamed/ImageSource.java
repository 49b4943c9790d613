package unnamed;

import java.awt.Image;
import java.awt.image.BufferedImage;

// ImageSource - images by resource name: the name is not looked up (every caller passes ""), and
// each image is a blank placeholder.
//
public class ImageSource
{
	public static Image image(String name, boolean standardSize)
	{
		// The standard size is that of the player's logo; the other is half of it.
		return standardSize ? new BufferedImage(500, 250, BufferedImage.TYPE_INT_RGB)
			: new BufferedImage(250, 125, BufferedImage.TYPE_INT_RGB);
	}
}
