package unnamed;

import java.io.PrintStream;

/**
 * A field that holds one string (SFString), or a command buffer.
 */
public class StringField extends Field implements IValue {
    private String value = "";

    public StringField(Node2 node, int id, int fieldIndex, int sourceIndex, String name) {
        super(node, id, fieldIndex, sourceIndex, name);
    }

    public StringField(Node2 node, int id, int fieldIndex, int sourceIndex, String name, String value) {
        super(node, id, fieldIndex, sourceIndex, name);
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }

    public final void setValue(String value) {
        this.value = value;
    }

    /**
     * A null field leaves the value unchanged.
     */
    public final void configure(EncodedField field) {
        if (field != null) {
            this.value = ((StringValue) field).getText();
        }
    }

    public final void bindTo(Context context) {
        this.value = ((StringField) context).value;
    }

    public final void printContents(int indent, PrintStream out) {
        out.print('"' + this.value + '"');
    }

    public final void printContentsIndented(int indent, PrintStream out) {
        out.print(XmlStreamSerializer.escape(this.value, true));
    }
}
