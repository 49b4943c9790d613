package unnamed;

/**
 * A media element that a transformation child can move and hide: it names, per reference, the
 * node whose transform fields and whose whichChoice the child's attributes set.
 */
public interface MediaElement {

    /** The DEF name of the Transform2D that holds the media's transform fields. */
    String getValueText(ElasReference ref);

    /** The DEF name of the Switch that shows or hides the media. */
    String getVisibilityText(ElasReference ref);
}
