/*
 * Holds a device-independent bitmap record: nine parameter words are read after the header, then
 * every remaining byte of the record is copied into dibData. The byte count comes from the
 * header's size in 16-bit words; it is range-checked and then read in chunks by readDibData. apply
 * forwards every field to MetaCanvas.setDIBitsToDevice, and toString lists them, naming the color
 * mode through describeColorUse.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class SetDIBToDevice extends MetaRecord {

    private int colorUse;           // DIB_PAL_COLORS or DIB_RGB_COLORS
    private int lines;              // Number of scan lines in array.
    private int startLine;          // Starting scan line.
    private int ySrc;
    private int xSrc;
    private int hSrc;
    private int wSrc;
    private int yDst;
    private int xDst;
    private byte[] dibData;         // DIB information

    public SetDIBToDevice(final MetaRecord mrImpl, final LittleEndianReader interpreter) throws IOException {
        super(mrImpl.getSize(), mrImpl.getFunction());

        // colorUse is kept without a short cast, while the eight words after it are sign-extended.
        colorUse = interpreter.readValue(2);
        lines = (short) interpreter.readValue(2);
        startLine = (short) interpreter.readValue(2);
        ySrc = (short) interpreter.readValue(2);
        xSrc = (short) interpreter.readValue(2);
        hSrc = (short) interpreter.readValue(2);
        wSrc = (short) interpreter.readValue(2);
        yDst = (short) interpreter.readValue(2);
        xDst = (short) interpreter.readValue(2);

        // The rest of the record (after header and the nine words above) is the DIB.
        final long dibDataSize = ((long) mrImpl.getSize() - 12) * 2;
        // Size is in words, and 12 covers the 3-word header plus the nine words above. The long
        // arithmetic keeps the doubling from overflowing: size 100 gives 176 bytes, while size 11
        // gives -2 and is rejected here.
        if (dibDataSize < 0 || dibDataSize > Integer.MAX_VALUE) {
            throw new IOException("Invalid SetDIBToDevice record size: " + mrImpl.getSize());
        }

        // The range check above guarantees the int cast keeps the exact byte count.
        dibData = readDibData(interpreter, (int) dibDataSize);
    }

    /**
     * Copies exactly length bytes through one reused buffer of at most 8192 bytes. For 20000 it
     * reads 8192, 8192 and then 3616; for 0 it returns an empty array without reading.
     */
    private static byte[] readDibData(final LittleEndianReader interpreter, final int length) throws IOException {
        final int chunkSize = Math.min(length, 8192);
        final ByteArrayOutputStream out = new ByteArrayOutputStream(chunkSize);
        final byte[] chunk = new byte[chunkSize];
        int remaining = length;
        while (remaining > 0) {
            final int n = Math.min(remaining, chunk.length);
            interpreter.readBytes(chunk, 0, n);
            out.write(chunk, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    /**
     * Names the values 0 and 1; any other value prints as hex followed by " ?", so 2 gives "2 ?".
     */
    private final String describeColorUse(final int colorUse) {
        String str;
        switch (colorUse) {
            case 0:
                str = "DIB_RGB_COLORS";
                break;
            case 1:
                str = "DIB_PAL_COLORS";
                break;
            default:
                str = Integer.toHexString(colorUse) + " ?";
                break;
        }
        return str;
    }

    public final void apply(final MetaCanvas mcImpl)
    {
        mcImpl.setDIBitsToDevice(xDst, yDst, wSrc, hSrc,
                xSrc, ySrc, startLine, lines,
                colorUse, dibData);
    }

    public final String toString() {
        String s = super.toString();

        s += " : SetDIBToDevice()" +
                "\r\n    colorUse  = " + describeColorUse(colorUse) +
                "\r\n    lines     = " + lines +
                "\r\n    startLine = " + startLine +
                "\r\n    ySrc      = " + ySrc +
                "\r\n    xSrc      = " + xSrc +
                "\r\n    hSrc      = " + hSrc +
                "\r\n    wSrc      = " + wSrc +
                "\r\n    yDst      = " + yDst +
                "\r\n    xDst      = " + xDst +
                "\r\n    DIB size  = " + (dibData.length);

        return s;
    }
}
