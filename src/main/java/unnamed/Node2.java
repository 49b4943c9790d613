/*
 * Owns the list of Field objects that register themselves in construction order, and connects them
 * to fields of other nodes. connect and disconnect find the source field by source index and the
 * target by field index, then add or remove a route on the source. Time is kept as a start time in
 * seconds, passed through an optional Transform. The printing methods write the fields as a tree,
 * as XML attributes and elements, and as route lists. release closes every field and sets the list
 * to null, which isEmpty then reports.
 */
package unnamed;

import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Vector;

public abstract class Node2 implements Graph, Printable, EventInput {
    public Style style;
    /**
     * Start time in seconds; applyFlags sets it from a millisecond timestamp, and the first
     * setTransform converts it once.
     */
    public double seconds;
    /**
     * Set once the start time has been passed through the transform, so later setTransform calls
     * leave it alone.
     */
    private boolean scaled = false;
    public Transform transform;
    private Loader loader;
    private OdidView data;
    /**
     * Fields in registration order; null after release.
     */
    public Vector fields = new Vector();
    private CommandBufferHandler writer;
    private SceneEventListener listener;
    public ChildNodeBase root;
    public double scale;

    public final void addField(Field field) {
        this.fields.addElement(field);
    }

    /**
     * Each field's resolve calls this; the default of 1 means every field binds and is processed.
     */
    public int evaluateRoute(Field field, Context context,
                             EncodedField encodedField) {
        return 1;
    }

    public final void dispatch(SceneEvent event) {
        if (this.listener != null) {
            this.listener.dispatch(event);
        }
    }

    public final void write(byte[] bytes) {
        if (this.writer != null) {
            this.writer.write(bytes);
        }
    }

    public final void writeTo(int index, PrintStream out, byte[] data) {
        if (this.writer != null) {
            this.writer.writeTo(index, out, data);
        }
    }

    public final void writeAlt(int field, PrintStream out, byte[] data) {
        if (this.writer != null) {
            this.writer.writeAlt(field, out, data);
        }
    }

    public abstract boolean process(int event, Field field);

    /**
     * Pairs fields and entries by position: entries must have at least as many elements as there
     * are fields, or an ArrayIndexOutOfBoundsException is thrown; extra entries are ignored.
     */
    public void setupAll(EncodedField[] entries) {
        int entryIndex = 0;

        for (Enumeration fieldEnum = this.fields.elements(); fieldEnum.hasMoreElements(); ) {
            Field field = (Field) fieldEnum.nextElement();
            field.configure(entries[entryIndex++]);
        }
    }

    public final OdidView getData() {
        return this.data;
    }

    /**
     * Returns the first field whose field index matches, and never null; throws RouteException
     * after release or when no field matches.
     */
    public final Field getFieldByIndex(int targetIndex) throws RouteException {
        if (this.fields == null) {
            throw new RouteException();
        } else {
            Enumeration fieldEnum = this.fields.elements();
            Field result;
            do {
                if (!fieldEnum.hasMoreElements()) {
                    throw new RouteException();
                }
                result = (Field) fieldEnum.nextElement();
            } while (result.getFieldIndex() != targetIndex);

            return result;
        }
    }

    public final ChildNodeBase getRoot() {
        return this.root;
    }

    public abstract int getSize();

    /**
     * Uses the first element of getValues, so a subclass must override that method; a null first
     * element or an invalid value throws ArrayIndexOutOfBoundsException, and an empty Vector makes
     * firstElement throw.
     */
    public final int getFirstIndex() {
        SceneEvent event = (SceneEvent) this.getValues().firstElement();
        if (event == null) {
            throw new ArrayIndexOutOfBoundsException();
        } else {
            Value value = event.getValue();
            if (!value.valid) {
                throw new ArrayIndexOutOfBoundsException();
            } else {
                return value.index;
            }
        }
    }

    /**
     * Same linear search as getFieldByIndex, on the source index.
     */
    public final Field getFieldBySourceIndex(int targetIndex) throws RouteException {
        Enumeration fieldEnum = this.fields.elements();
        Field result;
        do {
            if (!fieldEnum.hasMoreElements()) {
                throw new RouteException();
            }
            result = (Field) fieldEnum.nextElement();
        } while (result.getSourceIndex() != targetIndex);

        return result;
    }

    /**
     * Example: with no transform, a start time of 2.0 and time 5.0 give 3.0.
     */
    public final double deltaFrom(double time) {
        double transformed = this.transform(time);
        return transformed - this.seconds;
    }

    public final double getScale() {
        return this.scale;
    }

    /**
     * The time now on the clock the scene runs by, in milliseconds.
     */
    public final long getRuntime() {
        return System.currentTimeMillis();
    }

    /**
     * A clock time in milliseconds as a time of this node, in seconds.
     */
    public final double timeOf(long millis) {
        // Example: 1500 ms becomes 1.5 seconds before the transform is applied.
        return this.transform(millis / 1000.0D);
    }

    /**
     * Identity when no transform is set.
     */
    public final double transform(double time) {
        if (this.transform != null) {
            return this.transform.apply(time);
        }
        return time;
    }

    public Vector getValues() {
        throw new NoSuchMethodError();
    }

    public void onLink(int type, int id, ChildNodeBase root) {
        // No-op for base implementation
    }

    /**
     * Lookup failures and a class mismatch between the two fields all raise RouteException from
     * the calls made here.
     */
    public void connect(int sourceId, Node2 target, int targetId, boolean flag, int metadata)
            throws RouteException {
        Field sourceField = getFieldBySourceIndex(sourceId);
        if (sourceField != null) {
            Field targetField = target.getFieldByIndex(targetId);
            sourceField.addRoute(targetField, flag, metadata);
        }
    }

    public final boolean isEmpty() {
        return this.fields == null;
    }

    public final void printFieldXml(int indentLevel, PrintStream output) {
        Enumeration fieldEnum = this.fields.elements();

        while (fieldEnum.hasMoreElements()) {
            Field field = (Field) fieldEnum.nextElement();
            if (field.isEligible()) {
                printIndent(indentLevel + 2, output);
                // def-id is written only when the field's id is not -1, then the field dumps its
                // own contents inside the element.
                output.print("<field name=\"".concat(String.valueOf(field.getName())).concat("\""));
                if (field.getId() != -1) {
                    output.print(" def-id=\"".concat(String.valueOf(field.getId())).concat("\""));
                }
                output.print(">");
                field.dump(indentLevel + 4, output);
                output.println("</field>");
            }
        }

    }

    /**
     * Example: a size of 1 looks up name 0; any exception, such as a size of 0, gives "?".
     */
    public final String getTypeName() {
        try {
            return FieldNames.getName(this.getSize() - 1);
        } catch (Exception exception) {
            return "?";
        }
    }

    /**
     * Closing the fields makes them refuse later propagation passes, so fields routing to them
     * drop them.
     */
    public final void release() throws RouteException {
        if (this.fields == null) {
        } else {
            Enumeration fieldEnum = this.fields.elements();

            while (fieldEnum.hasMoreElements()) {
                ((Field) fieldEnum.nextElement()).close();
            }

            this.fields = null;
        }
    }

    /**
     * Mirror of connect; removeRoute throws RouteException when no matching route exists.
     */
    public final void disconnect(int fieldIndex, Node2 target, int targetFieldIndex, boolean flag, int mask)
            throws RouteException {
        Field field = this.getFieldBySourceIndex(fieldIndex);
        if (field == null) {
            throw new RouteException();
        } else {
            field.removeRoute(target.getFieldByIndex(targetFieldIndex), flag, mask);
        }
    }

    /**
     * Writes every field's routes in XML form.
     */
    public final void printFieldList(int indentLevel, PrintStream output) {
        for (Enumeration fieldEnum = this.fields.elements(); fieldEnum.hasMoreElements(); ) {
            Field field = (Field) fieldEnum.nextElement();
            field.dumpRoutes(indentLevel, output);
        }
    }

    public final void setWriter(CommandBufferHandler writer) {
        this.writer = writer;
    }

    public final void setListener(SceneEventListener listener) {
        this.listener = listener;
    }

    /**
     * Loads only when a loader is set and either no data exists yet or force is true; any failure,
     * including from getFirstIndex, leaves data as it was.
     */
    public final void refreshData(boolean force) {
        if (this.loader != null && (this.data == null || force)) {
            try {
                this.data = this.loader.load(this.getFirstIndex());
            } catch (Exception exception) {
            }
        }
    }

    /**
     * Forces a reload so the data always comes from the new loader.
     */
    public final void setLoader(Loader loader) {
        this.loader = loader;
        this.refreshData(true);
    }

    public final void setRoot(ChildNodeBase root) {
        this.root = root;
    }

    public void setScale(double value) {
        this.scale = value;
    }

    /**
     * Writes the type name and an opening brace, then each eligible field as "name contents"
     * indented by two more spaces, then the closing brace.
     */
    public final void printTree(int indent, PrintStream out) {
        out.println(String.valueOf(this.getTypeName()).concat(" {"));

        for (Enumeration fieldEnum = this.fields.elements(); fieldEnum.hasMoreElements(); ) {
            Field field = (Field) fieldEnum.nextElement();
            if (field.isEligible()) {
                printIndent(indent + 2, out);
                out.print(String.valueOf(field.getName()).concat(" "));
                field.printContents(indent + 2, out);
                out.println();
            }
        }

        printIndent(indent, out);
        out.println("}");
    }

    /**
     * Writes every field's routes as ROUTE text lines.
     */
    public final void dumpRoutes(int indentLevel, PrintStream output) {
        for (Enumeration fieldEnum = this.fields.elements(); fieldEnum.hasMoreElements(); ) {
            Field field = (Field) fieldEnum.nextElement();
            field.dumpRouteList(indentLevel, output);
        }
    }

    /**
     * The first transform is stored; later ones are combined into it.
     */
    public final void setTransform(Transform newTransform) {
        if (this.transform == null) {
            this.transform = newTransform;
        } else {
            this.transform.combine(newTransform);
        }

        // the start time is transformed only once
        if (!this.scaled) {
            // Only the first call converts the start time, so transforms combined later do not
            // change it.
            this.seconds = this.transform.apply(this.seconds);
            this.scaled = true;
        }

    }

    /**
     * Bit 4 of flags sets the style, bit 8 of flags sets the start time from timestamp (2500 ms
     * gives 2.5), and bit 8192 of mask hands the node to the handler.
     */
    public void applyFlags(FlagHandler handler, int mask, int flags, int value, SpatialTransform first, Transform transform, boolean switchFlag, Style newStyle, long timestamp, GroupNode groupNode, SpatialTransform second) {
        if ((flags & 4) != 0) {
            this.style = newStyle;
        }

        if ((flags & 8) != 0) {
            this.seconds = (double) timestamp / 1000.0D;
        }

        if ((mask & 8192) != 0) {
            handler.handle(this, 8192, value, first, transform, switchFlag, groupNode, second);
        }

    }

    public static void printIndent(int count, PrintStream out) {
        for (int index = 0; index < count; ++index) {
            out.print(' ');
        }

    }

    /**
     * The caller must already have written the start of the opening tag. The first pass writes
     * simple eligible fields as name="value" attributes, each on its own line, then closes the tag
     * with ">".
     */
    public final void printAttributes(int indent, PrintStream out) {
        Enumeration fieldEnum;
        Field field;
        for (fieldEnum = this.fields.elements(); fieldEnum.hasMoreElements(); ) {
            field = (Field) fieldEnum.nextElement();
            if (field.isEligible() && !(field instanceof ChildNodeBase) && !(field instanceof ArrayField) && !field.isHidden()) {
                out.println();
                printIndent(indent + 4, out);
                out.print(String.valueOf(field.getName()).concat("=\""));
                field.printContentsIndented(indent + 4, out);
                out.print("\"");
            }
        }

        out.println(">");

        // The second pass writes child node, array and hidden fields as nested elements; hidden
        // fields get their closing tag indented.
        for (fieldEnum = this.fields.elements(); fieldEnum.hasMoreElements(); ) {
            field = (Field) fieldEnum.nextElement();
            if (field.isEligible() && (field instanceof ChildNodeBase || field instanceof ArrayField || field.isHidden())) {
                printIndent(indent + 2, out);
                out.print("<".concat(String.valueOf(field.getName())).concat(">"));
                field.printContentsIndented(indent + 4, out);
                if (field.isHidden()) {
                    printIndent(indent + 2, out);
                }

                out.println("</".concat(String.valueOf(field.getName())).concat(">"));
            }
        }

    }

    /**
     * Writes every field's routes as ROUTE elements.
     */
    public final void dumpChildren(int indent, PrintStream out) {
        for (Enumeration fieldEnum = this.fields.elements(); fieldEnum.hasMoreElements(); ) {
            Field field = (Field) fieldEnum.nextElement();
            field.dumpRouteTree(indent, out);
        }

    }
}
