/*
 * Holds one packet's bytes, a FourCc header, and an index and size that callers set; reset empties
 * it for reuse.
 */
package unnamed;

public class PacketBuffer extends TimedBase {

    public byte data[];

    public FourCc header;

    private int index;

    private int size;

    public final byte[] getData() {
        return data;
    }

    public final int getSize() {
        return size;
    }

    public final FourCc getHeader() {
        return header;
    }

    public final int getIndex() {
        return index;
    }

    public final void reset() {
        index = 0;
        size = 0;
        // Installs a fresh cleared FourCc instead of clearing the old one, so a header returned
        // earlier keeps its contents.
        header = new FourCc();
        header.clear();
        data = null;
    }

    public final void setSize(int n) {
        size = n;
    }

    public final void setIndex(int n) {
        index = n;
    }
}
