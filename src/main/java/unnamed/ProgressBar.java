/*
 * Draws a horizontal progress bar on an AWT canvas: an outline, a part filled with the foreground,
 * and the rest in the background. setMaximum and setValue both lead to updateFill, which turns
 * value/maximum into a pixel width and repaints only when that width changes. A maximum of -1
 * marks the total as unknown, and then only the outline and an empty interior are painted. The
 * overridden setSize caches the component size, and both paint and updateFill use that cached
 * size.
 */
package unnamed;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

public class ProgressBar extends Canvas {

    private Color color;
    private int width;
    private int height;
    private int componentWidth;
    private int componentHeight;
    /**
     * -1 means the total is unknown. While it stays -1, updateFill leaves filledWidth unchanged.
     */
    private long maximum = -1;
    private long value;
    private int filledWidth;

    public ProgressBar() {
        this(0xff000000, 101, 4);
    }

    public ProgressBar(int foreground, int width, int height) {
        color = new Color(foreground);
        this.width = width;
        this.height = height;
        setSize(width, height);
    }

    public final Dimension getMinimumSize() {
        return new Dimension(3, 4);
    }

    public final Dimension getPreferredSize() {
        return new Dimension(width, height);
    }

    public final void paint(Graphics g) {
        g.setColor(color);
        // The outline takes one pixel on each side, so the interior is componentWidth - 2 pixels
        // wide.
        g.drawRect(0, 0, componentWidth - 1, componentHeight - 1);
        if (maximum != -1) {
            g.fillRect(1, 1, filledWidth, componentHeight - 2);
            g.setColor(getBackground());
            // Example: with width 101 and filledWidth 24, x 1 to 24 take the foreground and the
            // remaining 75 pixels take the background.
            g.fillRect(filledWidth + 1, 1, componentWidth - 2 - filledWidth, componentHeight - 2);
        } else {
            g.setColor(getBackground());
            g.fillRect(1, 1, componentWidth - 2, componentHeight - 2);
        }
    }

    public final void setMaximum(long maximum) {
        this.maximum = maximum;
        updateFill();
    }

    private final void updateFill() {
        if (maximum != -1) {
            int newWidth = componentWidth - 2;
            // Once value reaches maximum the bar is full without any division, so a maximum of 0
            // with a value of 0 or more fills it. Example: inner width 99, value 50, maximum 200
            // gives 4950 / 200 = 24, truncated in long arithmetic.
            if (value < maximum) {
                newWidth = (int)((componentWidth - 2)*value / maximum);
            }
            if (newWidth != filledWidth) {
                filledWidth = newWidth;
                repaint();
            }
        }
    }

    public final void setSize(int w, int h) {
        super.setSize(w, h);
        // Reads back the size AWT actually applied, not the requested one.
        componentWidth = getSize().width;
        componentHeight = getSize().height;
    }

    public final void setValue(long value) {
        this.value = value;
        updateFill();
    }

    public final void update(Graphics g) {
        paint(g);
    }
}
