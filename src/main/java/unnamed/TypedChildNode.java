package unnamed;

/**
 * A field that holds one audio node (SFAudioNode).
 */
public class TypedChildNode extends ChildNodeImpl {
    public TypedChildNode(Node2 parent, int id, int fieldIndex, int sourceIndex, String name) {
        super(parent, id, fieldIndex, sourceIndex, name);
    }
}
