package unnamed;

import java.io.PrintStream;
import java.util.Vector;

/**
 * A field that holds a list of strings (MFString), each a StringField.
 */
public final class MFString extends MultiField {
    private final Vector values = new Vector();

    public MFString(Node2 node, int id, int fieldIndex, int sourceIndex, String name) {
        super(node, id, fieldIndex, sourceIndex, name);
    }

    /**
     * Makes a value from its coded form, without adding it to the list.
     */
    public final Field createValue(EncodedField field) {
        StringField value = new StringField(null, -1, -1, -1, null);
        value.configure(field);
        return value;
    }

    /**
     * Clears first, so a null field leaves the list empty.
     */
    public final void configure(EncodedField field) {
        this.values.removeAllElements();
        ListField list = (ListField) field;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                this.values.addElement(this.createValue(list.get(i)));
            }
        }
    }

    /**
     * A new array over the stored values, so changing one changes this field.
     */
    public final IValue[] getValues() {
        IValue[] values = new IValue[this.values.size()];
        this.values.copyInto(values);
        return values;
    }

    /**
     * Live list: changes made through it affect the field directly.
     */
    public final Vector getValueList() {
        return this.values;
    }

    /**
     * Replaces all entries with one new value each.
     */
    public final void setValues(String[] values) {
        this.values.removeAllElements();
        for (int i = 0; i < values.length; i++) {
            StringField value = new StringField(null, -1, -1, -1, null);
            value.setValue(values[i]);
            this.values.addElement(value);
        }
    }

    /**
     * As VRML: each string in quotes, a comma between two.
     */
    public final void printContents(int indent, PrintStream out) {
        out.print('[');
        super.printContentsIndented(indent, out);
        out.print(']');
    }

    /**
     * The strings as an XMT-A attribute holds them: each in &quot;, a space between two, and a
     * backslash before each backslash or &quot; in a string.
     */
    public final void printContentsIndented(int indent, PrintStream out) {
        for (int i = 0; i < this.values.size(); i++) {
            out.print((i == 0 ? "&quot;" : " &quot;")
                    + XmlStreamSerializer.escape(((StringField) this.values.elementAt(i)).getValue()
                    .replace("\\", "\\\\").replace("\"", "\\\""), true) + "&quot;");
        }
    }

    public final void bindTo(Context context) {
        this.values.removeAllElements();
        IValue[] from = ((MFString) context).getValues();
        for (int i = 0; i < from.length; i++) {
            StringField value = new StringField(null, -1, -1, -1, null);
            value.setValue(from[i].getValue());
            this.values.addElement(value);
        }
    }
}
