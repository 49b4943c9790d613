package unnamed;

/**
 * Marks a node that sends events out.
 */
public interface EventOutput {
}
