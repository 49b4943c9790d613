package unnamed;

public final class NodeField extends ChildNodeBase {
    private EventInput node;

    public NodeField(ArrayField arrayField) {
        super(arrayField);
    }

    public NodeField(Node2 parent, int pathIndex, int valueIndex, int fieldId, String fieldName) {
        super(parent, pathIndex, valueIndex, fieldId, fieldName);
    }

    public final void configure(EncodedField encodedField) {
        // The encoded field must be a SceneNode, or the cast throws ClassCastException; every
        // resolved node (a Node2) is an EventInput.
        node = (EventInput)resolveNode((SceneNode)encodedField);
    }

    /**
     * Assumes the stored node is also a Node2.
     */
    public final Node2 getNode() {
        return (Node2)node;
    }

    public final void bindTo(Context context) {

    }

    public final void setNode(Node2 node1) {
        node = (EventInput)node1;
    }
}
