package unnamed;

/**
 * Marks the elements that give the scene's meta data.
 */
public interface MetaSource {
}
