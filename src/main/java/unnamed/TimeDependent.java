package unnamed;

/**
 * Marks a node that runs on the scene clock.
 */
public interface TimeDependent {
}
