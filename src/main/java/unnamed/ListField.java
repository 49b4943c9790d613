/*
 * A list of field values read from and written to a BitStream. Reading handles a leading index bit
 * and two list forms. Writing always emits the end-marked form, so a counted list that was read in
 * is written back in the other form.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public class ListField extends EncodedField {
    private boolean indexed;
    private Vector items;

    public ListField() {
        this.items = new Vector();
    }

    public ListField(FieldBase firstValue) {
        this.items = new Vector();
        this.items.addElement(firstValue);
    }

    public ListField(BitStream source, RouteConfig routes, Hashtable defs, SceneNode node, int fieldId, int matteMode) throws MissingRouteException {
        this.items = new Vector();
        this.indexed = source.readBit();
        // When the index bit is set, nothing further is read and the list stays empty.
        if (!this.indexed) {
            // either a counted list or one where each item is preceded by a cleared bit
            boolean endFlagged = source.readBit();
            if (!endFlagged) {
                // Counted form: a 5-bit width, then the count in that many bits; for example,
                // width 3 and bits 101 give five items.
                int countBits = source.readBits(5);
                int count = source.readBits(countBits);

                for (int i = 0; i < count; ++i) {
                    this.items.addElement(FieldBase.readValue(source, routes, defs, node, fieldId, matteMode));
                }
            } else {
                while (!source.readBit()) {
                    this.items.addElement(FieldBase.readValue(source, routes, defs, node, fieldId, matteMode));
                }
            }
        }

    }

    public final void add(FieldBase value) {
        this.items.addElement(value);
    }

    public final void insert(FieldBase value, int index) {
        this.items.insertElementAt(value, index);
    }

    public final void write(BitStream sink, SceneNode node, int fieldId) {
        // Always chooses the end-marked form: for two items, the bits after the index bit are 1,
        // 0, item, 0, item, 1.
        boolean flag = true;
        sink.writeBit(this.indexed);
        if (!this.indexed) {
            sink.writeBit(flag);
            if (flag) {
                for (int i = 0; i < this.items.size(); ++i) {
                    sink.writeBit(false);
                    ((FieldBase) this.items.elementAt(i)).write(sink, node, fieldId);
                }

                sink.writeBit(true);
            }
        }

    }

    public final int size() {
        return this.items.size();
    }

    public final FieldBase get(int index) {
        return (FieldBase) this.items.elementAt(index);
    }
}
