/*
 * Draws an hours:minutes:seconds clock on an AWT canvas using bitmap glyphs built at construction.
 * The constructor turns each byte table into a 12-pixel-high image through createGlyphImage.
 * setTime splits a millisecond count into six glyph indices stored in digits, and paint composes
 * those images in an offscreen buffer before copying it to the screen. showHours sets the
 * component width and decides whether the two hour glyphs and their colon are drawn.
 * showPlaceholder fills every slot with the dash or the alternate glyph until setTime next
 * redraws.
 */
package unnamed;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;

public class ClockDisplay extends Canvas {

    /**
     * Indices 0 to 9 hold the digit glyphs, 10 the blank used for suppressed leading zeros, 11 the
     * dash and 12 the alternate glyph. Each entry of digits is an index into this array.
     */
    public Image[] digitImages = new Image[13];
    public Image colonImage;
    /**
     * The background color, used to fill the margins and an hour colon that has been blanked.
     */
    public Color color;
    /**
     * Six glyph indices in order: hour tens, hour units, minute tens, minute units, second tens,
     * second units.
     */
    public int[] digits = new int[6];
    public boolean showLeadingZero = true;
    public boolean showHours = true;
    /**
     * The whole seconds last rendered. The starting value of -1 means nothing has been shown yet,
     * so the next setTime recomputes the digits.
     */
    public long lastTimeSeconds = -1;
    /**
     * Created lazily by paint at the preferred size and reused after that.
     */
    public Image offscreenImage;

    /**
     * Each glyph table has eight rows, one byte per row. createGlyphImage reads a row from bit
     * gw-1 down to bit 0.
     */
    public static final byte[] zeroGlyph = {
        (byte)0x0e, (byte)0x11, (byte)0x11, (byte)0x11, (byte)0x11, (byte)0x11, (byte)0x11, (byte)0x0e
    };
    public static final byte[] oneGlyph = {
        (byte)0x04, (byte)0x0c, (byte)0x04, (byte)0x04, (byte)0x04, (byte)0x04, (byte)0x04, (byte)0x0e
    };
    public static final byte[] twoGlyph = {
        (byte)0x0e, (byte)0x11, (byte)0x01, (byte)0x02, (byte)0x04, (byte)0x08, (byte)0x10, (byte)0x1f
    };
    public static final byte[] threeGlyph = {
        (byte)0x0e, (byte)0x11, (byte)0x01, (byte)0x06, (byte)0x01, (byte)0x01, (byte)0x11, (byte)0x0e
    };
    public static final byte[] fourGlyph = {
        (byte)0x02, (byte)0x06, (byte)0x0a, (byte)0x12, (byte)0x1f, (byte)0x02, (byte)0x02, (byte)0x02
    };
    public static final byte[] fiveGlyph = {
        (byte)0x1f, (byte)0x10, (byte)0x10, (byte)0x1e, (byte)0x01, (byte)0x01, (byte)0x11, (byte)0x0e
    };
    public static final byte[] sixGlyph = {
        (byte)0x06, (byte)0x08, (byte)0x10, (byte)0x1e, (byte)0x11, (byte)0x11, (byte)0x11, (byte)0x0e
    };
    public static final byte[] sevenGlyph = {
        (byte)0x1f, (byte)0x01, (byte)0x02, (byte)0x02, (byte)0x04, (byte)0x04, (byte)0x08, (byte)0x08
    };
    public static final byte[] eightGlyph = {
        (byte)0x0e, (byte)0x11, (byte)0x11, (byte)0x0e, (byte)0x11, (byte)0x11, (byte)0x11, (byte)0x0e
    };
    public static final byte[] nineGlyph = {
        (byte)0x0e, (byte)0x11, (byte)0x11, (byte)0x11, (byte)0x0f, (byte)0x01, (byte)0x02, (byte)0x0c
    };
    public static final byte[] blankGlyph = new byte[8];
    public static final byte[] dashGlyph;
    public static final byte[] altGlyph;
    public static final byte[] colonGlyph;

    static {
        // These glyphs start as zeroed arrays and only some rows are set; rows left unset draw
        // entirely in the background color.
        dashGlyph = new byte[8];
        dashGlyph[4] = (byte)0x1f;
        altGlyph = new byte[8];
        altGlyph[0] = (byte)0x0e;
        altGlyph[1] = (byte)0x11;
        altGlyph[2] = (byte)0x11;
        altGlyph[3] = (byte)0x02;
        altGlyph[4] = (byte)0x04;
        altGlyph[5] = (byte)0x04;
        altGlyph[7] = (byte)0x04;
        colonGlyph = new byte[8];
        colonGlyph[2] = (byte)0x02;
        colonGlyph[3] = (byte)0x02;
        colonGlyph[5] = (byte)0x02;
        colonGlyph[6] = (byte)0x02;
    }

    public ClockDisplay() {
        this(true, true);
    }

    /**
     * The colors are packed ARGB ints written straight into the glyph pixels. The background value
     * also becomes the fill color.
     */
    public ClockDisplay(int background, int foreground, boolean showHours, boolean showLeadingZero) {
        digitImages[0] = createGlyphImage(zeroGlyph, GLYPH_WIDTH, background, foreground);
        digitImages[1] = createGlyphImage(oneGlyph, GLYPH_WIDTH, background, foreground);
        digitImages[2] = createGlyphImage(twoGlyph, GLYPH_WIDTH, background, foreground);
        digitImages[3] = createGlyphImage(threeGlyph, GLYPH_WIDTH, background, foreground);
        digitImages[4] = createGlyphImage(fourGlyph, GLYPH_WIDTH, background, foreground);
        digitImages[5] = createGlyphImage(fiveGlyph, GLYPH_WIDTH, background, foreground);
        digitImages[6] = createGlyphImage(sixGlyph, GLYPH_WIDTH, background, foreground);
        digitImages[7] = createGlyphImage(sevenGlyph, GLYPH_WIDTH, background, foreground);
        digitImages[8] = createGlyphImage(eightGlyph, GLYPH_WIDTH, background, foreground);
        digitImages[9] = createGlyphImage(nineGlyph, GLYPH_WIDTH, background, foreground);
        digitImages[10] = createGlyphImage(blankGlyph, GLYPH_WIDTH, background, foreground);
        digitImages[11] = createGlyphImage(dashGlyph, GLYPH_WIDTH, background, foreground);
        digitImages[12] = createGlyphImage(altGlyph, GLYPH_WIDTH, background, foreground);
        // The colon glyph is four pixels wide, so only the low four bits of each of its rows are
        // read.
        colonImage = createGlyphImage(colonGlyph, 4, background, foreground);
        color = new Color(background);
        this.showHours = showHours;
        this.showLeadingZero = showLeadingZero;
        // Sizing comes after the flags are stored because computeWidth reads showHours. Sized any
        // earlier, a clock built without hours would get the six-digit width.
        setSize(getPreferredSize().width, getPreferredSize().height);
    }

    public ClockDisplay(boolean showHours, boolean showLeadingZero) {
        this(0xff000000, 0xffffff00, showHours, showLeadingZero);
    }

    // Glyph rows are padded with background rows above and below.
    public static final Image createGlyphImage(byte[] glyph, int gw, int backgroundColor, int foregroundColor) {
        // The height is 2 padding rows, then the 8 glyph rows, then 2 more, which assumes every
        // glyph has 8 rows.
        int gh = 12;
        // For 8-row glyphs the buffer holds at least gw*gh ints. For example, with gw 6 it holds
        // 80 while the loops write 72.
        int[] pixels = new int[(gw + VERTICAL_PADDING + VERTICAL_PADDING)*glyph.length];
        // Example: for gw 6 the mask is 0x20. The row is shifted left once per column, so the
        // columns read bits 5 down to 0 from left to right.
        int rowBitMask = 1 << (gw - 1);
        int i = 0;
        for (int y = 0; y < VERTICAL_PADDING; y++) {
            for (int x = 0; x < gw; x++) {
                pixels[i++] = backgroundColor;
            }
        }
        for (int y = 0; y < glyph.length; y++) {
            byte glyphRow = glyph[y];
            for (int x = 0; x < gw; x++) {
                pixels[i++] = (glyphRow & rowBitMask) != ZERO_BYTE ? foregroundColor : backgroundColor;
                // Shifting the byte narrows it back to 8 bits. Only the bit under the mask is
                // read, so the high bits it loses are never needed.
                glyphRow <<= 1;
            }
        }
        for (int y = 0; y < VERTICAL_PADDING; y++) {
            for (int x = 0; x < gw; x++) {
                pixels[i++] = backgroundColor;
            }
        }
        // The scan width equals gw, so the 12 rows are read one after another from the start of
        // the buffer.
        MemoryImageSource source = new MemoryImageSource(gw, gh, pixels, 0, gw);
        Image image = Toolkit.getDefaultToolkit().createImage(source);
        // Starts preparing the image at its natural size now instead of at the first draw.
        Toolkit.getDefaultToolkit().prepareImage(image, -1, -1, null);
        return image;
    }

    /**
     * The minimum, preferred and maximum sizes are all equal, so a layout keeps the clock at its
     * exact pixel size.
     */
    public final Dimension getMaximumSize() {
        return getPreferredSize();
    }

    public final Dimension getMinimumSize() {
        return getPreferredSize();
    }

    public final Dimension getPreferredSize() {
        return new Dimension(computeWidth(), 12);
    }

    // Left margin, digits, colons and right margin.
    private final int computeWidth() {
        // With hours this is 2 + 6*6 + 4*2 + 3 = 49 pixels; without hours it is 2 + 6*4 + 4 + 3 =
        // 33.
        return MARGIN + GLYPH_WIDTH*(showHours ? 6 : 4) + CLUSTER_SPACING*(showHours ? 2 : 1) + 3;
    }

    public final void paint(Graphics graphics) {
        int x = 0;
        // createImage can return null when no image can be made for the canvas. In that case
        // painting is skipped instead of failing.
        if (offscreenImage == null) {
            offscreenImage = createImage(getPreferredSize().width, getPreferredSize().height);
        }
        if (offscreenImage == null) {
            return;
        }
        Graphics g = offscreenImage.getGraphics();
        if (g == null) {
            return;
        }
        // The left margin is cleared to the background before any glyph is drawn next to it.
        g.setColor(color);
        int w = 3;
        int h = 12 + 1;
        g.fillRect(x, 0, w, h);
        x += MARGIN;
        // With hours, the hour glyphs land at x 2 and 8, the colon at 14, and the minutes start at
        // 18. Without hours, the minutes start at 2.
        if (showHours) {
            g.drawImage(digitImages[digits[0]], x, 0, this);
            x += SPACING;
            g.drawImage(digitImages[digits[1]], x, 0, this);
            x += SPACING;
            // Index 10 in the hour-units slot means setTime blanked both hour glyphs, so the colon
            // area is painted over with the background as well.
            if (digits[1] != 10) {
                g.drawImage(colonImage, x, 0, this);
            } else {
                g.fillRect(x, 0, 4 + 1, 12 + 1);
            }
            x += CLUSTER_SPACING;
        }
        g.drawImage(digitImages[digits[2]], x, 0, this);
        x += SPACING;
        g.drawImage(digitImages[digits[3]], x, 0, this);
        x += SPACING;
        g.drawImage(colonImage, x, 0, this);
        x += CLUSTER_SPACING;
        g.drawImage(digitImages[digits[4]], x, 0, this);
        x += SPACING;
        g.drawImage(digitImages[digits[5]], x, 0, this);
        x += SPACING;
        // Clears the right margin after the last seconds glyph, which starts at x 46 in the
        // six-digit layout.
        g.fillRect(x, 0, 3 + 1, 12 + 1);
        // The whole frame is composed offscreen and copied in a single call, so a partly drawn
        // frame never reaches the screen.
        graphics.drawImage(offscreenImage, 0, 0, this);
        g.dispose();
    }

    public final void setTime(long timeMillis) {
        // Integer division truncates, so every time within one second yields the same value and
        // causes at most one recomputation.
        long currentSeconds = timeMillis / TIME_TO_MILLIS;
        if (currentSeconds != lastTimeSeconds) {
            lastTimeSeconds = currentSeconds;
            int hours = (int)(currentSeconds / SECONDS_PER_HOUR);
            // Only two hour glyphs exist, so a longer duration is shown as 99 hours.
            if (hours > 99) {
                hours = 99;
            }
            int remaining = (int)currentSeconds % SECONDS_PER_HOUR;
            int minutes = remaining / SECONDS_PER_MINUTE;
            int seconds = remaining % SECONDS_PER_MINUTE;
            // Example with leading zeros off: 3725000 ms is 1 h 2 min 5 s, so digits becomes 10,
            // 1, 0, 2, 0, 5 and the first slot draws blank.
            if (hours >= 10) {
                digits[0] = hours / 10;
                hours %= 10;
            } else {
                digits[0] = showLeadingZero ? 0 : 10;
            }
            // The hour units go blank only when the tens are blank and no hours remain. Once hours
            // reach 10 or more, the units glyph always shows, even when it is 0.
            if (digits[0] == 10 && hours <= 0) {
                digits[1] = showLeadingZero ? 0 : 10;
            } else {
                digits[1] = hours;
            }
            // The minute tens go blank only when the hour units are blank and fewer than 10
            // minutes remain. For example, 125000 ms with leading zeros off gives 10, 10, 10, 2,
            // 0, 5.
            if (digits[1] == 10 && minutes < 10) {
                digits[2] = showLeadingZero ? 0 : 10;
            } else {
                digits[2] = minutes / 10;
                minutes %= 10;
            }
            digits[3] = minutes;
            digits[4] = seconds / 10;
            digits[5] = seconds % 10;
            // This call is reached only when the second has changed, so there is at most one
            // repaint per second of input time.
            repaint();
        }
    }

    public final void showPlaceholder(boolean isAltGlyph) {
        // Resetting lastTimeSeconds makes the next setTime redraw even when its second matches the
        // last one shown.
        lastTimeSeconds = -1;
        for (int i = 0; i < digits.length; i++) {
            digits[i] = isAltGlyph ? 12 : 11;
        }
        repaint();
    }

    public final void update(Graphics g) {
        // Skips the default clear to the background, because paint covers the whole area itself.
        paint(g);
    }

    private static final int MARGIN = 2;

    /**
     * SPACING equals GLYPH_WIDTH, so neighbouring digit glyphs touch with no gap.
     */
    private static final int SPACING = 6;

    /**
     * The advance after a colon; the colon image is four pixels wide.
     */
    private static final int CLUSTER_SPACING = 4;

    private static final int GLYPH_WIDTH = 6;

    private static final byte ZERO_BYTE = 0;

    private static final int VERTICAL_PADDING = 2;

    private static final int TIME_TO_MILLIS = 1000;

    private static final int SECONDS_PER_MINUTE = 60;

    private static final int MINUTES_PER_HOUR = 60;

    private static final int SECONDS_PER_HOUR = SECONDS_PER_MINUTE * MINUTES_PER_HOUR;
}
