/*
 * Holds one named value slot of a Node2 and the routes from it to other fields of the same class,
 * and pushes changes along those routes. A route is stored twice: the target goes once in
 * connections, and routes maps that target to a Vector with one entry per route added, holding its
 * id or null. propagate goes through the route graph depth first, using a mark number so that each
 * field is visited once per pass. For each field it asks the owning node via resolve whether to
 * take the value, binds it from the sender, lets the node process it, then forwards it. The dump
 * methods print the same routes in three text formats.
 */
package unnamed;

import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Implements Context so that propagate can pass this field as the sender to each field it forwards
 * to.
 */
public abstract class Field implements Context {
    /**
     * Owning node; may be null, in which case resolve returns 1, propagate skips node.process and
     * the constructor registers nothing.
     */
    private final Node2 node;
    private final String name;
    private final int id;
    private final int fieldIndex;
    private final int sourceIndex;
    /**
     * Route targets in the order first added, each listed once; propagate also handles elements
     * that are Listener instances, and the dump methods skip anything that is not a Field.
     */
    private final Vector connections = new Vector();
    /**
     * Target field mapped to a Vector of route ids, created on first use; a route added without an
     * id is stored as a null entry.
     */
    private Hashtable routes;
    /**
     * Set by close; from then on propagate returns false for a new pass, which makes the sending
     * field drop this one from its connections.
     */
    private boolean closed = false;
    /**
     * Mark number of the last propagation pass that reached this field; -1 before any pass.
     */
    private int mark = -1;

    public Field(Node2 node, int id, int fieldIndex, int sourceIndex,
                 String name) {
        this.name = name;
        this.node = node;
        this.id = id;
        this.fieldIndex = fieldIndex;
        this.sourceIndex = sourceIndex;
        // Registers with the owner in construction order; any exception from addField is swallowed
        // so construction still completes.
        if (this.node != null) {
            try {
                this.node.addField(this);
            } catch (Exception exception) {
            }
        }
    }

    /**
     * Rejects targets whose runtime class differs. Each call appends one route entry even for a
     * target already connected, so adding the same target twice with id 3 gives the list [3, 3],
     * and removeRoute must be called twice before the target leaves connections.
     */
    public final void addRoute(Field field, boolean hasId, int routeId) throws RouteException {
        if (this.getClass() != field.getClass()) {
            throw new RouteException();
        } else {
            if (!this.connections.contains(field)) {
                this.connections.addElement(field);
            }
            if (this.routes == null) {
                this.routes = new Hashtable();
            }
            Vector routeList = (Vector) this.routes.get(field);
            if (routeList == null) {
                routeList = new Vector();
                this.routes.put(field, routeList);
            }
            if (hasId) {
                routeList.addElement(new Integer(routeId));
            } else {
                routeList.addElement((Integer) null);
            }
        }
    }

    /**
     * The result's sign steers propagate: negative stops this field, zero forwards without binding
     * or processing, positive binds, processes and forwards; Node2's default evaluateRoute returns
     * 1.
     */
    public final int resolve(Context context, EncodedField encodedField) {
        int resolveResult = 1;
        if (this.node != null) {
            resolveResult = this.node.evaluateRoute(this, context, encodedField);
        }
        return resolveResult;
    }

    public final int getId() {
        return this.id;
    }

    public void notifyChange(int first, int second) {

    }

    /**
     * Starts a fresh pass with a new mark from Ids.nextId and no sender, so this field is resolved
     * and processed but not bound, then forwards to its connections.
     */
    public final void reset() {
        this.propagate(Ids.nextId(), null);
    }


    /**
     * Returns false only when this field is closed and not yet marked; a field already carrying
     * markNumber returns true at once, which ends route loops such as A to B to A.
     */
    public final boolean propagate(int markNumber, Context context) {
        if (this.mark == markNumber) {
            return true;
        } else if (this.closed) {
            return false;
        } else {
            Vector route = null;
            // The mark is set before resolve and process, so a re-entry into this field during
            // them also stops at the first check.
            this.mark = markNumber;
            int result = this.resolve(context, null);
            // The field stays connected for the sender even though nothing is bound or passed on.
            if (result < 0) {
                return true;
            } else {
                if (result > 0) {
                    if (context != null) {
                        this.bindTo(context);
                    }
                    if (this.node != null) {
                        this.node.process(markNumber, this);
                    }
                }
                // Reached for zero and positive results; each Field connection gets this field as
                // its sender context.
                Enumeration elements = this.connections.elements();
                while (elements.hasMoreElements()) {
                    Object connection = elements.nextElement();
                    if (connection instanceof Listener) {
                        ((Listener) connection).notifyRoute(this.getSourceIndex(), this);

                    } else if (!((Field) connection).propagate(markNumber, this)) {
                        // Refusing fields are collected and removed after the enumeration, so the
                        // Vector is not changed while it is being walked.
                        if (route == null) {
                            route = new Vector();
                        }
                        route.addElement(connection);
                    }
                }
                // connections that refused the value are dropped
                if (route != null) {
                    // Only connections is changed here; the refusing target's entry in routes
                    // stays.
                    elements = route.elements();
                    while (elements.hasMoreElements()) {
                        this.connections.removeElement(elements.nextElement());
                    }
                }
                return true;
            }
        }
    }

    /**
     * Writes one route as text with no line end, e.g. route id 7 from node 2 field x to node 5
     * field y gives "ROUTE DEF RID7 ID2.x TO ID5.y"; node ids come from each owner's root, so both
     * owners must be non-null.
     */
    private final void printRoute(int indent, PrintStream out, ChildNodeBase source, ChildNodeBase target, Field field, Integer routeId) {
        Node2.printIndent(indent, out);
        out.print("ROUTE");
        if (routeId != null) {
            out.print(" DEF RID");
            out.print(routeId.intValue());
        }

        out.print(" ID");
        out.print(source.getNodeId());
        out.print('.');
        out.print(this.name);
        out.print(" TO ID");
        out.print(target.getNodeId());
        out.print('.');
        out.print(field.name);
    }

    public void dump(int indent, PrintStream out) {
        this.printContents(indent, out);
    }

    public abstract void configure(EncodedField field);

    public final Node2 getOwner() {
        return this.node;
    }

    /**
     * Node2's printing methods write only fields for which this is true; by default that is the
     * isUnbound test.
     */
    public boolean isEligible() {
        return this.isUnbound();
    }

    public final int getFieldIndex() {
        return this.fieldIndex;
    }

    public void onTick(int first, int second, EncodedField field) {
    }

    public boolean isHidden() {
        return false;
    }

    /**
     * True when fieldIndex and sourceIndex are both -1 or both set, e.g. (-1, -1) and (2, 4) give
     * true, (3, -1) gives false.
     */
    public final boolean isUnbound() {
        return (this.fieldIndex != -1) == (this.sourceIndex != -1);
    }

    public final String getName() {
        return this.name;
    }

    public final int getSourceIndex() {
        return this.sourceIndex;
    }

    public final void close() {
        this.closed = true;
    }

    /**
     * Removes the first entry matching the request: a null entry matches only hasId false, a
     * numbered entry only hasId true with the same id. Throws RouteException when the target has
     * no list or no entry matches; removing the last entry also drops the target from routes and
     * connections, and throws if it was not in connections.
     */
    public final void removeRoute(Field field, boolean hasId, int routeId) throws RouteException {
        if (this.routes == null) {
            this.routes = new Hashtable();
        }

        Vector routeList = (Vector) this.routes.get(field);
        if (routeList == null) {
            throw new RouteException();
        } else {
            boolean found = false;

            for (int index = 0; index < routeList.size(); ++index) {
                Integer routeInfo = (Integer) routeList.elementAt(index);
                boolean match = false;

                if (routeInfo == null) {
                    if (!hasId) {
                        match = true;
                    }
                } else if (hasId && routeInfo.intValue() == routeId) {
                    match = true;
                }

                if (match) {
                    routeList.removeElementAt(index);
                    found = true;
                    break;
                }
            }

            if (!found) {
                throw new RouteException();
            } else {
                if (routeList.size() == 0) {
                    this.routes.remove(field);
                    if (!this.connections.removeElement(field)) {
                        throw new RouteException();
                    }
                }
            }
        }
    }

    public void onUpdate(int first, int second, EncodedField field) {
    }

    /**
     * XML form, through printRouteXml.
     */
    public void dumpRoutes(int indent, PrintStream out) {
        this.dumpAll(indent, out, false);
    }

    /**
     * Writes a route element using numeric indexes (this field's source index, the target's field
     * index), then the same route in printRoute's text form inside an XML comment, then a line
     * end.
     */
    private final void printRouteXml(int indent, PrintStream out, Integer routeId, ChildNodeBase source, ChildNodeBase target, Field field) {
        Node2.printIndent(indent, out);
        out.print("<route ");
        if (routeId != null) {
            out.print("route-id=\"");
            out.print(routeId.intValue());
            out.print("\" ");
        }

        out.print("src-node=\"".concat(String.valueOf(source.getNodeId())).concat("\" src-field=\"").concat(String.valueOf(this.getSourceIndex())).concat("\" dst-node=\"").concat(String.valueOf(target.getNodeId())).concat("\" dst-field=\"").concat(String.valueOf(field.getFieldIndex())).concat("\"/>"));
        out.print("<!-- \"");
        this.printRoute(0, out, source, target, field, routeId);
        out.print("\" -->");
        out.println();
    }

    /**
     * For each Field connection writes one line per entry in its route list, or one line without
     * an id when it has no list; hasFields picks printRouteDebug over printRouteXml.
     */
    private final void dumpAll(int indent, PrintStream out, boolean hasFields) {
        Enumeration connectionEnum = this.connections.elements();

        while (connectionEnum.hasMoreElements()) {
            Object connection = connectionEnum.nextElement();
            if (connection instanceof Field) {
                Field other = (Field) connection;
                ChildNodeBase source = this.node.getRoot();
                ChildNodeBase target = other.node.getRoot();
                boolean hasRoutes = false;

                if (this.routes != null) {
                    Vector routeIds = (Vector) this.routes.get(other);
                    if (routeIds != null) {
                        hasRoutes = true;
                        // This message goes to System.out rather than out, and nothing is printed
                        // for that target, because hasRoutes is already true.
                        if (routeIds.size() == 0) {
                            System.out.println("Field.routeDump() error: Empty route ID Vector");
                        }

                        Enumeration idEnum = routeIds.elements();

                        while (idEnum.hasMoreElements()) {
                            if (hasFields) {
                                this.printRouteDebug(indent, out, (Integer) idEnum.nextElement(), source, target, other);
                            } else {
                                this.printRouteXml(indent, out, (Integer) idEnum.nextElement(), source, target, other);
                            }
                        }
                    }
                }

                if (!hasRoutes) {
                    if (hasFields) {
                        this.printRouteDebug(indent, out, (Integer) null, source, target, other);
                    } else {
                        this.printRouteXml(indent, out, (Integer) null, source, target, other);
                    }
                }
            }
        }

    }

    /**
     * Writes one ROUTE element by node id and field name, with a DEF attribute only when the route
     * has an id, ending the line.
     */
    private final void printRouteDebug(int indent, PrintStream out, Integer routeId, ChildNodeBase source, ChildNodeBase target, Field field) {
        Node2.printIndent(indent, out);
        out.print("<ROUTE ");
        if (routeId != null) {
            out.print("DEF=\"RID");
            out.print(routeId.intValue());
            out.print("\" ");
        }

        out.print("fromNode=\"ID");
        out.print(source.getNodeId());
        out.print("\" fromField=\"");
        out.print(this.name);
        out.print("\" toNode=\"ID");
        out.print(target.getNodeId());
        out.print("\" toField=\"");
        out.print(field.name);
        out.println("\" />");
    }

    public abstract void bindTo(Context context);

    public abstract void printContents(int indent, PrintStream out);

    /**
     * Text form of dumpAll: one printRoute line per route entry, or one without an id; an empty
     * route list prints nothing and no message.
     */
    public void dumpRouteList(int indent, PrintStream out) {
        Enumeration connectionEnum = this.connections.elements();

        while (connectionEnum.hasMoreElements()) {
            Object connection = connectionEnum.nextElement();
            if (connection instanceof Field) {
                Field other = (Field) connection;
                ChildNodeBase source = this.node.getRoot();
                ChildNodeBase target = other.node.getRoot();
                boolean hasRoutes = false;

                if (this.routes != null) {
                    Vector routeIds = (Vector) this.routes.get(other);
                    if (routeIds != null) {
                        hasRoutes = true;
                        Enumeration idEnum = routeIds.elements();

                        while (idEnum.hasMoreElements()) {
                            this.printRoute(indent, out, source, target, other, (Integer) idEnum.nextElement());
                            out.println();
                        }
                    }
                }

                if (!hasRoutes) {
                    this.printRoute(indent, out, source, target, other, (Integer) null);
                    out.println();
                }
            }
        }

    }

    /**
     * Defaults to printContents; Node2.printAttributes calls this for attribute and element
     * values.
     */
    public void printContentsIndented(int indent, PrintStream out) {
        this.printContents(indent, out);
    }

    /**
     * Debug ROUTE element form, through printRouteDebug.
     */
    public void dumpRouteTree(int indent, PrintStream out) {
        this.dumpAll(indent, out, true);
    }
}
