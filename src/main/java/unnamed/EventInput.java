package unnamed;

/**
 * Marks a node that takes events in.
 */
public interface EventInput {
}
