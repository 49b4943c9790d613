package unnamed;

/**
 * Marks the elements that set the visibility of the media element they are a child of.
 */
public interface VisibilitySpec {
}
