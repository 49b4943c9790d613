package unnamed;

/**
 * Marks the elements that give the size of the scene.
 */
public interface BoundsSpec {
}
