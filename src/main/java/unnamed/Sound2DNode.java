/*
 * Scene node of kind 82 built on shared default fields, with an optional child stored in slot 2.
 */
package unnamed;

public class Sound2DNode extends SceneNode {
    private static final EncodedField[] defaultFields = new EncodedField[]{new FloatValue(1.0F), new FloatPairValue(0.0F, 0.0F), null, new BoolValue(true)};

    public Sound2DNode() {
        super(82, defaultFields);
    }

    public Sound2DNode(SceneNode child) {
        super(82, defaultFields);
        fields[2] = child;
        // A null child is stored without a parent link.
        if (child != null) {
            child.setParent(this, 3);
        }

    }
}
