package unnamed;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

// Stand-in for the video decoders and the scene compositor, which the project does not hold: the
// player hands it each visual access unit at its time (the opening, demultiplexing, BIFS decoding,
// timeline and routes before it are real), and it paints the scene area at its size, and nothing more.
//
public class SceneRenderer extends Canvas
{
	private int		width = -1, height = -1, frames;
	private boolean	scale, horizontal, vertical, speed;

	public SceneRenderer()
	{
		setBackground(Color.black);
	}

	// The scene's size (-1 for none) and whether the scene is scaled to the component.
	public void setScene(int width, int height, boolean scale)
	{
		this.width = width;
		this.height = height;
		this.scale = scale;
		repaint();
	}

	// Mirrored, the scene area lies against the other side.
	public void setMirrored(boolean horizontal, boolean vertical)
	{
		this.horizontal = horizontal;
		this.vertical = vertical;
		repaint();
	}

	// Scaled, the scene area is drawn fast (true) or smoothly.
	public void setScaling(boolean speed)
	{
		this.speed = speed;
		repaint();
	}

	public synchronized void accessUnit(int esId, byte[] data, int length, double time)
	{
		frames++;
		repaint();
	}

	public synchronized int getFrameCount()
	{
		return frames;
	}

	public Dimension getPreferredSize()
	{
		if (isPreferredSizeSet() || width <= 0 || height <= 0)
			return super.getPreferredSize();
		return new Dimension(width, height);
	}

	public void paint(Graphics g)
	{
		Dimension size = getSize();
		if (size.width <= 0 || size.height <= 0)
			size = getPreferredSize();
		g.setColor(Color.black);
		g.fillRect(0, 0, size.width, size.height);
		g.setColor(Color.white);
		if (scale && g instanceof Graphics2D)
			((Graphics2D) g).setRenderingHint(RenderingHints.KEY_RENDERING,
					speed ? RenderingHints.VALUE_RENDER_SPEED : RenderingHints.VALUE_RENDER_QUALITY);
		if (scale || width <= 0 || height <= 0)
			g.fillRect(0, 0, size.width, size.height);
		else
			g.fillRect(horizontal ? size.width - width : 0, vertical ? size.height - height : 0, width, height);
	}
}
