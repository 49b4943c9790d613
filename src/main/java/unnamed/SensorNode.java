package unnamed;

/**
 * A pointer sensor; the groups pass pointer events only to the enabled ones.
 */
public abstract class SensorNode extends LeafNode {
    public abstract boolean isEnabled();
}
