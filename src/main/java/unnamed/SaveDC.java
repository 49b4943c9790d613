/*
 * Holds a save record that carries nothing beyond its header; apply calls MetaCanvas.saveDC, and
 * toString adds only the record name.
 */
package unnamed;

import java.io.IOException;

public class SaveDC extends MetaRecord {

    public SaveDC(final MetaRecord mrImpl, final LittleEndianReader interpreter) throws IOException
    {
        super(mrImpl.getSize(), mrImpl.getFunction());

        // There is no data to read.
    }

    public final void apply(final MetaCanvas mcImpl)
    {
        mcImpl.saveDC();
    }

    public final String toString() {
        String s = super.toString();

        s += " : SaveDC()";

        return s;
    }

}
