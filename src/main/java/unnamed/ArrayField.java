package unnamed;

import java.io.PrintStream;
import java.util.Vector;

/**
 * A field that holds a list of nodes (MFNode), each in a ChildNodeBase.
 */
public class ArrayField extends Field {
    private Vector values = new Vector();

    public ArrayField(Node2 node, int id, int fieldIndex, int sourceIndex, String name) {
        super(node, id, fieldIndex, sourceIndex, name);
    }

    /**
     * The live list of children.
     */
    public final Vector getValues() {
        return this.values;
    }

    /**
     * Decodes each coded node into the wrapper its node data type calls for; a node without
     * one is left out.
     */
    public final void configure(EncodedField field) {
        this.values.removeAllElements();
        ListField list = (ListField) field;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                ChildNodeBase child = NodeDecoder.createNode((SceneNode) list.get(i));
                if (child != null) {
                    child.setContainer(this);
                    this.values.addElement(child);
                }
            }
        }
    }

    /**
     * Inserts a child by insertion position: 0 at the index, 2 first, 3 last.
     */
    public final void setChild(int index, int position, ChildNodeBase child) {
        if (position == 0) {
            this.values.insertElementAt(child, index);
        } else if (position == 2) {
            this.values.insertElementAt(child, 0);
        } else if (position == 3) {
            this.values.addElement(child);
        }
    }

    /**
     * Takes the children of the sending list.
     */
    public final void bindTo(Context context) {
        this.values = (Vector) ((ArrayField) context).values.clone();
    }

    public final void printContents(int indent, PrintStream out) {
        out.println("[");
        for (int i = 0; i < this.values.size(); i++) {
            Node2.printIndent(indent + 2, out);
            ((ChildNodeBase) this.values.elementAt(i)).printContents(indent + 2, out);
            out.println();
        }
        Node2.printIndent(indent, out);
        out.print("]");
    }

    public final void printContentsIndented(int indent, PrintStream out) {
        for (int i = 0; i < this.values.size(); i++) {
            ((ChildNodeBase) this.values.elementAt(i)).printContentsIndented(indent, out);
        }
    }
}
