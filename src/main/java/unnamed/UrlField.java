package unnamed;

import java.io.PrintStream;
import java.util.Vector;

/**
 * A field that holds a list of urls (MFUrl), each a FieldValue.
 */
public class UrlField extends Field {
    private Vector values = new Vector();

    public UrlField(Node2 node, int id, int fieldIndex, int sourceIndex, String name) {
        super(node, id, fieldIndex, sourceIndex, name);
    }

    /**
     * The live list of urls.
     */
    public final Vector getValues() {
        return this.values;
    }

    /**
     * Clears first, so a null field leaves the list empty.
     */
    public final void configure(EncodedField field) {
        this.values.removeAllElements();
        ListField list = (ListField) field;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                this.values.addElement(new FieldValue((ChoiceField) list.get(i)));
            }
        }
    }

    public final void bindTo(Context context) {
        this.values = (Vector) ((UrlField) context).values.clone();
    }

    public final void printContents(int indent, PrintStream out) {
        out.print('[');
        for (int i = 0; i < this.values.size(); i++) {
            out.print((i == 0 ? "\"" : " \"") + this.values.elementAt(i) + '"');
        }
        out.print(']');
    }

    public final void printContentsIndented(int indent, PrintStream out) {
        for (int i = 0; i < this.values.size(); i++) {
            out.print((i == 0 ? "&quot;" : " &quot;") + XmlStreamSerializer.escape(this.values.elementAt(i).toString(), true) + "&quot;");
        }
    }
}
