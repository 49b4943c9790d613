package unnamed;

/**
 * Marks the elements that transform the media element they are a child of.
 */
public interface TransformSpec {
}
