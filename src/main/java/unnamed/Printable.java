package unnamed;

/**
 * Marks what prints itself as scene text.
 */
public interface Printable {
}
