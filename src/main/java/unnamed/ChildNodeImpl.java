package unnamed;

/**
 * A field that holds one node of any kind.
 */
public class ChildNodeImpl extends ChildNodeBase {
    private Node2 node;

    public ChildNodeImpl(Node2 parent, int id, int fieldIndex, int sourceIndex, String name) {
        super(parent, id, fieldIndex, sourceIndex, name);
    }

    public final void configure(EncodedField encodedField) {
        this.node = this.resolveNode((SceneNode) encodedField);
    }

    public final Node2 getNode() {
        return this.node;
    }

    /**
     * Takes the node of the sending node field.
     */
    public final void bindTo(Context context) {
        this.node = ((ChildNodeBase) context).getNode();
    }
}
