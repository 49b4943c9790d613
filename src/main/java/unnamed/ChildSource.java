package unnamed;

/**
 * Marks what hands a scheduled group its children.
 */
public interface ChildSource {
}
