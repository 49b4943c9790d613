package unnamed;

/**
 * A coded node with a children field.
 */
public class NodeBase extends SceneNode {
    /**
     * The index of the children field.
     */
    public final int childrenField;

    public NodeBase(int type, EncodedField[] defaults, int childrenField) {
        super(type, defaults);
        this.childrenField = childrenField;
    }
}
