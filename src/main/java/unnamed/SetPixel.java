/*
 * Holds a pixel record: a 4-byte color and a signed point are read after the header, passed to
 * MetaCanvas.setPixel by apply and listed by toString.
 */
package unnamed;

import java.io.IOException;

public class SetPixel extends MetaRecord {

    private int x;
    private int y;
    private int color;          // color value
    
    public SetPixel(final MetaRecord mrImpl, final LittleEndianReader interpreter) throws IOException
    {
        super(mrImpl.getSize(), mrImpl.getFunction());

        // The color comes first and keeps all 32 bits; y then x follow as sign-extended words.
        color = interpreter.readValue(4);
        y = (short) interpreter.readValue(2);
        x = (short) interpreter.readValue(2);
    }

    public final void apply(final MetaCanvas mcImpl)
    {
        mcImpl.setPixel(x, y, color);
    }

    public final String toString() {
        String s = super.toString();

        s += " : SetPixel()" +
                "\r\n    x     = " + x +
                "\r\n    y     = " + y +
                "\r\n    color = 0x" + Integer.toHexString(color);

        return s;
    }

}
