/*
 * Base for data reference entries; the lowest flag bit reports self-containment.
 */
package unnamed;

public class DataEntryBox extends FullBox {
    public final boolean isSelfContained() {
        return (getFlags() & 1) == 1;
    }
}
