/*
 * A scene node of type 60 with nine default field values; the id constructor fills field 4 with a
 * one-item list holding an integer ChoiceField.
 */
package unnamed;

public class ImageNode extends SceneNode {
    private static final EncodedField[] defaults = new EncodedField[]{new BoolValue(false), new FloatValue(1.0F), new DoubleValue(0.0D), new DoubleValue(0.0D), null, new BoolValue(true), new BoolValue(true), null, null};

    public ImageNode() {
        super(60, defaults);
    }

    public ImageNode(int imageId) {
        super(60, defaults);
        fields[4] = new ListField(new ChoiceField(imageId));
    }
}
