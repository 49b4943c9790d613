/*
 * Holds a restore record: one level word is read after the header and kept as readValue returns
 * it, with no short cast. apply passes it to MetaCanvas.restoreDC.
 */
package unnamed;

import java.io.IOException;

public class RestoreDC extends MetaRecord {

    private int level;

    public RestoreDC(final MetaRecord mrImpl, final LittleEndianReader interpreter) throws IOException
    {
        super(mrImpl.getSize(), mrImpl.getFunction());

        level = interpreter.readValue(2);
    }

    public final void apply(final MetaCanvas mcImpl)
    {
        mcImpl.restoreDC(level);
    }

    public final String toString() {
        String s = super.toString();

        s += " : RestoreDC()" +
                "\r\n    level = " + level;

        return s;
    }

}
