package unnamed;

import java.awt.Image;
import java.awt.image.BufferedImage;
import javax.swing.ImageIcon;

// IconBase - icons cut from one image: the image holds the icons side by side
//
public class IconBase
{
	// The image of that name (ImageSource) cut into count icons, each scaled to width x height.
	public static ImageIcon[] loadIcons(String name, int count, int width, int height)
	{
		BufferedImage image = (BufferedImage)ImageSource.image(name, true);
		int w = image.getWidth() / count;
		ImageIcon[] icons = new ImageIcon[count];
		for (int i = 0; i < count; i++)
			icons[i] = new ImageIcon(image.getSubimage(i * w, 0, w, image.getHeight()).getScaledInstance(width, height, Image.SCALE_SMOOTH));
		return icons;
	}
}
