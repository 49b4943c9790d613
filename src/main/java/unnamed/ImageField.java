package unnamed;

import java.io.PrintStream;

/**
 * A field that holds one image (SFImage).
 */
public class ImageField extends Field {
    private EncodedImage value;

    public ImageField(Node2 node, int id, int fieldIndex, int sourceIndex, String name) {
        super(node, id, fieldIndex, sourceIndex, name);
    }

    /**
     * A null field leaves the value unchanged.
     */
    public final void configure(EncodedField field) {
        if (field != null) {
            this.value = (EncodedImage) field;
        }
    }

    public final void bindTo(Context context) {
        this.value = ((ImageField) context).value;
    }

    /**
     * No image is the empty image, 0 0 0.
     */
    public final void printContents(int indent, PrintStream out) {
        out.print(this.value == null ? "0 0 0" : this.value.toString());
    }
}
