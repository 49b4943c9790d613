package unnamed;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.TextListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.PrintStream;

public class M4Play extends Frame implements PlaybackHost, ErrorListener, ActionListener, TextListener, ItemListener
{
	private class CloseListener extends WindowAdapter
	{																

		// Constructor
		public CloseListener()
		{
			appl = M4Play.this;
		}		
						
		/**
		 * Quits only for close events whose source is this frame, not for other windows using the
		 * same listener.
		 */
		public final void windowClosing(WindowEvent windowevent)
		{
			if(windowevent.getSource() == appl)
			appl.quit();
		}

		private final M4Play appl;
	}


	
	final private static String outputFileName = Platform.getBasePath() + "M4PlayOut.txt"; 
	final private static String errorFileName = Platform.getBasePath() + "M4PlayErr.txt"; 
	private PlaySettings settings;

	private class BackgroundPanel extends Panel implements Runnable
	{										
	
		/**
		 * Resets alpha so the cover starts again from nothing.
		 */
		public final void setShowLogo(boolean flag)
		{
			alpha = 0.0F;
			hasImage = flag;
		}

		public final Dimension getPreferredSize()
		{
			return new Dimension(imageWidth, imageHeight);
		}

		public final void paint(Graphics g)
		{
			Rectangle rectangle = getBounds();

			if(!hasImage)
			{
				// The offsets go negative when the panel is smaller than the image, which shifts
				// it up and left.
				int i = (rectangle.width - bgWidth) / 2;
				int j = (rectangle.height - bgHeight) / 2;
				g.setColor(Color.black);
				g.fillRect(0, 0, rectangle.width, rectangle.height);
				g.drawImage(bgImage, i, j, this);
			} else
			{
				int k = (rectangle.width - imageWidth) / 2;
				int l = (rectangle.height - imageHeight) / 2;

				if(alpha <= 0.0F)
				{
					g.drawImage(image, k, l, this);
				} else
				{
					// Transition style selects how the black cover grows over the image
					g.setColor(Color.black);
					// The extra 1 pixel on each size fills gaps left by the int truncation. For
					// example, with imageHeight 200 and alpha 0.5, case 1 fills from l+100 with a
					// height of 101.
					switch(offset)
					{
					case 1:
						g.fillRect(k, l + (int)((float)imageHeight * (1.0F - alpha)), imageWidth + 1, (int)((float)imageHeight * alpha) + 1);
						break;

					case 2:
						g.fillRect(k, l, (int)((float)imageWidth * alpha) + 1, imageHeight + 1);
						break;

					case 3:
						g.fillRect(k + (int)((float)imageWidth * (1.0F - alpha)), l, (int)((float)imageWidth * alpha) + 1, imageHeight + 1);
						break;

					case 4:
						g.fillRect(k, l + ((int)((float)imageHeight * (1.0F - alpha))) / 2, imageWidth + 1, (int)((float)imageHeight * alpha) + 1);
						break;

					case 5:
						g.fillRect(k + ((int)((float)imageWidth * (1.0F - alpha))) / 2, l, (int)((float)imageWidth * alpha) + 1, imageHeight + 1);
						break;

					case 6:
						// Two bars, one growing from the top edge and one from the bottom edge,
						// each alpha/2 of the height.
						g.fillRect(k, l, imageWidth + 1, ((int)((float)imageHeight * alpha)) / 2 + 1);
						g.fillRect(k, l + (int)((float)imageHeight * (1.0F - alpha / 2.0F)), imageWidth + 1, ((int)((float)imageHeight * alpha)) / 2 + 1);
						break;

					case 7:
						g.fillRect(k, l, ((int)((float)imageWidth * alpha)) / 2 + 1, imageHeight + 1);
						g.fillRect(k + (int)((float)imageWidth * (1.0F - alpha / 2.0F)), l, ((int)((float)imageWidth * alpha)) / 2 + 1, imageHeight + 1);
						break;

					case 8:
						// A circle of radius*alpha centred on the image.
						g.fillOval(k + (int)(((float)(imageWidth / 2) - (float)radius * alpha)) - 1, l + (int)(((float)(imageHeight / 2) - (float)radius * alpha)) - 1, (int)((float)(2 * radius) * alpha), (int)((float)(2 * radius) * alpha));
						break;

					case 9:
						g.fillRect(k, l, (int)(((float)imageWidth * alpha) / 2F) + 1, (int)(((float)imageHeight * alpha) / 2F) + 1);
						g.fillRect(k + (int)(((float)imageWidth * (1.0F - alpha / 2.0F)) / 1.0F), l, (int)(((float)imageWidth * alpha) / 2F) + 1, (int)(((float)imageHeight * alpha) / 2F) + 1);
						g.fillRect(k, l + (int)(((float)imageHeight * (1.0F - alpha / 2.0F)) / 1.0F), (int)(((float)imageWidth * alpha) / 2F) + 1, (int)(((float)imageHeight * alpha) / 2F) + 1);
						g.fillRect(k + (int)(((float)imageWidth * (1.0F - alpha / 2.0F)) / 1.0F), l + (int)(((float)imageHeight * (1.0F - alpha / 2.0F)) / 1.0F), (int)(((float)imageWidth * alpha) / 2F) + 1, (int)(((float)imageHeight * alpha) / 2F) + 1);
						break;

					default:
						g.fillRect(k, l, imageWidth + 1, (int)((float)imageHeight * alpha) + 1);
						break;
					}
				}
			}
		}

		/**
		 * Waits about 3 s, then raises alpha by 0.025 every 25 ms, so 40 steps take about 1 s to
		 * reach roughly 1.0. The loop ends early once isReady(appl) returns false.
		 */
		public final void run()
		{
			try
			{
				Thread.sleep(2999L);

				for(int i = 0; i < 40 && isReady(appl); i++)
				{
					Thread.sleep(25L);
					alpha += 0.025F;
					repaint();
				}

			}
			catch(Exception _ex)
			{
				// Any exception, including an interrupted sleep, jumps straight to a fully covered
				// image.
				alpha = 1.0F;
				repaint();
			}
		}

		/**
		 * Calls paint directly without clearing the background first. When alpha is above zero,
		 * paint draws only the black cover, so it depends on the image drawn earlier still being
		 * on screen.
		 */
		public final void update(Graphics g)
		{
			paint(g);
		}

		// Constructor
		BackgroundPanel()
		{
			appl = M4Play.this;
			hasImage = false;
			alpha = 0.0F;
			image = null;
			bgImage = null;
			offset = 0;
		}

		final private M4Play appl;
		private boolean hasImage;
		private float alpha;
		private Image image; 
		private int imageWidth;
		private int imageHeight;	
		private int radius;

		private Image bgImage; 
		private int bgWidth;
		private int bgHeight;	
		private int offset;
	}

	private transient PrintStream outStream;
	private transient PrintStream errStream;
	private int currentIndex;
	private String currentName;
	private PlayerControl menu;
	private SceneInfo display;
	private boolean playing;

}
