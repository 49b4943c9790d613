/*
 * Holds a text-output record with option flags, an optional rectangle, a byte string and optional
 * per-character spacing. The constructor reads the fixed words, then the rectangle only when
 * option bit 2 or 4 is set, then the string and its padding. It then works out how many spacing
 * words remain from the header's size in 16-bit words. apply hands every field to
 * MetaCanvas.extTextOut, and toString lists them, naming the flag bits through describeOptions.
 */
package unnamed;

import java.io.IOException;

public class ExtTextOut extends MetaRecord {

    private int xStart;
    private int yStart;
    private int charCount;      // Number of characters in string.
    private int options;        // ETO_ flags
    private int left;   // Dimensions of optional clipping and/or opaquing
    private int top;    //  rectangle.
    private int right;
    private int bottom;
    /**
     * Stays null, like spacing, when charCount is zero or negative; apply then passes null on.
     */
    private String text;        // string (LPSTR)
    private int[] spacing;      // Optional spacing values.

    public ExtTextOut(final MetaRecord mrImpl, final LittleEndianReader interpreter) throws IOException
    {
        super(mrImpl.getSize(), mrImpl.getFunction());

        yStart = (short) interpreter.readValue(2);
        xStart = (short) interpreter.readValue(2);
        // The short cast sign-extends charCount and options, so a count word above 0x7FFF becomes
        // negative and skips the string entirely.
        charCount = (short) interpreter.readValue(2);
        options = (short) interpreter.readValue(2);

        // ETO_CLIPPED or ETO_OPAQUE
        if ((options & 6) != 0) {
            // These four words are present only when bit 2 or bit 4 of options is set; they are
            // read bottom first and left last.
            bottom = (short) interpreter.readValue(2);
            right = (short) interpreter.readValue(2);
            top = (short) interpreter.readValue(2);
            left = (short) interpreter.readValue(2);
        }

        if (charCount > 0) {

            final byte[] bytes = new byte[charCount];
            for (int i = 0; i < charCount; i++) {
                bytes[i] = (byte) interpreter.readValue(1);
            }

            // new String(bytes) decodes with the platform default charset, so bytes above 0x7F can
            // produce different text on different systems.
            text = new String(bytes);

            if ((charCount & 0x01) != 0) {
                // Skip the padding byte that keeps 16-bit alignment.
                interpreter.readValue(1);
            }

            // Worked example: size 15 words, options 0 and charCount 5 give 15 - 3 - 4 - 0 - 3 = 5
            // spacing words. With options 6, the rectangle takes 4 more and leaves 1.
            int numSpacingElems = mrImpl.getSize();
            numSpacingElems -= 3;    // record header
            numSpacingElems -= 4;    // already read: xstart, ystart, count, options
            numSpacingElems -= (((options & 6) != 0) ? 4 : 0);   // already read, if the clipping or opaquing rectangle was present
            numSpacingElems -= (charCount + 1) / 2;    // already read string.

            // When the result is zero or negative, spacing stays null; toString then reports 0
            // elements.
            if (numSpacingElems > 0) {
                // There are enough elements for it!
                spacing = new int[numSpacingElems];
                for (int i = 0; i < numSpacingElems; i++) {
                    spacing[i] = (short) interpreter.readValue(2);
                }
            }
        }
    }

    public final void apply(final MetaCanvas mcImpl) {
        mcImpl.extTextOut(xStart, yStart, options,
                left, top, right, bottom,
                text, charCount, spacing);
    }

    /**
     * Tests five bits and appends each matching name followed by " + ". For example, 6 yields
     * "ETO_CLIPPED + ETO_OPAQUE + ", and a nonzero value with none of these bits yields an empty
     * string.
     */
    private final String describeOptions(final int options) {
        // We can OR the options when printing.

        String str = "";

        if (options == 0) {
            str = "Default";
        } else {
            if ((options & 0x1000) != 0) {
                str += "ETO_IGNORELANGUAGE + ";
            }
            if ((options & 0x80) != 0) {
                str += "ETO_RTLREADING + ";
            }
            if ((options & 0x10) != 0) {
                str += "ETO_GLYPH_INDEX + ";
            }
            if ((options & 4) != 0) {
                str += "ETO_CLIPPED + ";
            }
            if ((options & 2) != 0) {
                str += "ETO_OPAQUE + ";
            }
        }
        return str;
    }

    public final String toString() {
        String s = super.toString();

        // The rectangle is printed only when bit 4 is set, although the constructor also reads it
        // when only bit 2 is set.
        if ((options & 4) != 0) {
            s += " : ExtTextOut()" +
                    "\r\n    xStart  = " + xStart +
                    "\r\n    yStart  = " + yStart +
                    "\r\n    options = " + describeOptions(options) +
                    "\r\n    left    = " + left +
                    "\r\n    top     = " + top +
                    "\r\n    right   = " + right +
                    "\r\n    bottom  = " + bottom +
                    "\r\n    text    = " + text +
                    "\r\n    count   = " + charCount +
                    "\r\n    spacing = " + "# spacing elems is " + ((spacing == null) ? 0 : spacing.length);
        } else {
            s += " : ExtTextOut()" +
                    "\r\n    xStart  = " + xStart +
                    "\r\n    yStart  = " + yStart +
                    "\r\n    options = " + describeOptions(options) +
                    "\r\n    text    = '" + text + "'" +
                    "\r\n    count   = " + charCount +
                    "\r\n    spacing = " + "# spacing elems is " + ((spacing == null) ? 0 : spacing.length);
        }
        return s;
    }
}
