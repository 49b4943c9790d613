package unnamed;

/**
 * An object descriptor reference: valid when the value names one, by index.
 */
public class Value {
    public boolean valid;
    public int index;
}
