/*
 * A node of type 8 with ten default field values; the choice constructor puts a one-item list
 * holding an integer ChoiceField in field 3.
 */
package unnamed;

public class RootNode extends NodeBase {
    private static final EncodedField[] defaults = new EncodedField[]{null, null, null, null,
            new FloatValue(1.0F), new FloatValue(1.0F), new DoubleValue(0.0D), new DoubleValue(0.0D), new IntValue(1), null};

    public RootNode() {
        super(8, defaults, 2);
    }

    public RootNode(int choice) {
        super(8, defaults, 2);
        fields[3] = new ListField(new ChoiceField(choice));
    }
}
