package unnamed;

/**
 * Marks the plain container elements that only carry system and custom tests.
 */
public interface Marker {
}
