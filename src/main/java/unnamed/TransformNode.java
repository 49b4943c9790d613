/*
 * A node of type 2 with three empty field slots. The constructors place child nodes in slots 0 and
 * 1 and link each back with setParent, using 20 for slot 0 and 25 for slot 1.
 */
package unnamed;

public class TransformNode extends SceneNode {
    private static final EncodedField[] defaults = new EncodedField[]{null, null, null};

    public TransformNode() {
        super(2, defaults);
    }

    public TransformNode(SceneNode child) {
        super(2, defaults);
        fields[1] = child;
        if (child != null) {
            child.setParent(this, 25);
        }

    }

    public TransformNode(SceneNode left, SceneNode right) {
        super(2, defaults);
        fields[0] = left;
        fields[1] = right;
        if (left != null) {
            left.setParent(this, 20);
        }

        if (right != null) {
            right.setParent(this, 25);
        }

    }
}
