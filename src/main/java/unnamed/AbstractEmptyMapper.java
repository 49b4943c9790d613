package unnamed;

/**
 * <p>
 * An abstract base MPEG-4 mapper object that perform no mapping work. This is
 * typically used for aggregation nodes that do not appear in MPEG-4.
 */
public abstract class AbstractEmptyMapper extends AbstractMapper {}
