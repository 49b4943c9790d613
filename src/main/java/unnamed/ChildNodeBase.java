package unnamed;

import java.io.PrintStream;

/**
 * A field that holds one node (SFNode), alone or as an element of a node list.
 */
public abstract class ChildNodeBase extends Field {
    private ArrayField container;
    private int nodeId = -1;
    private boolean isRef;

    public ChildNodeBase(Node2 node, int id, int fieldIndex, int sourceIndex, String name) {
        super(node, id, fieldIndex, sourceIndex, name);
    }

    /**
     * An element of a node list belongs to the list, not to a node.
     */
    public ChildNodeBase(ArrayField container) {
        super(null, -1, -1, -1, null);
        this.container = container;
    }

    public abstract Node2 getNode();

    /**
     * The id the node was defined or used under, -1 if none.
     */
    public final int getNodeId() {
        return this.nodeId;
    }

    public final void setContainer(ArrayField container) {
        this.container = container;
    }

    /**
     * Decodes a coded node, a reference from the node it refers to. The node gets this field as
     * its root, whose id its routes print. A null node or an unknown reference gives null.
     */
    public final Node2 resolveNode(SceneNode sceneNode) {
        if (sceneNode == null) {
            return null;
        }
        this.isRef = sceneNode.isRef();
        this.nodeId = this.isRef || sceneNode.hasDef() ? sceneNode.getEncodedId() : -1;
        SceneNode coded = this.isRef
                ? (SceneNode) sceneNode.getNodeTable().get(new Integer(this.nodeId)) : sceneNode;
        Node2 node = coded == null ? null : NodeDecoder.decodeNode(coded);
        if (node != null) {
            node.setRoot(this);
        }
        return node;
    }

    public void applyFlags(FlagHandler handler, int mask, int flags, int value, SpatialTransform first, Transform transform, boolean switchFlag, Style newStyle, long timestamp, GroupNode groupNode, SpatialTransform second) {
        Node2 node = this.getNode();
        if (node != null) {
            node.applyFlags(handler, mask, flags, value, first, transform, switchFlag, newStyle, timestamp, groupNode, second);
        }
    }

    /**
     * Prints the node as VRML text: NULL, USE with the id, or the node with its DEF id.
     */
    public void printContents(int indent, PrintStream out) {
        Node2 node = this.getNode();
        if (node == null) {
            out.print("NULL");
        } else if (this.isRef) {
            out.print("USE ID" + this.nodeId);
        } else {
            if (this.nodeId != -1) {
                out.print("DEF ID" + this.nodeId + " ");
            }
            node.printTree(indent, out);
        }
    }

    /**
     * Prints the node as an XMT-A element on lines of its own.
     */
    public void printContentsIndented(int indent, PrintStream out) {
        Node2 node = this.getNode();
        if (node == null) {
            return;
        }
        String name = node.getTypeName();
        out.println();
        Node2.printIndent(indent, out);
        out.print("<" + name);
        if (this.isRef) {
            out.println(" USE=\"ID" + this.nodeId + "\"/>");
        } else {
            if (this.nodeId != -1) {
                out.print(" DEF=\"ID" + this.nodeId + "\"");
            }
            node.printAttributes(indent, out);
            Node2.printIndent(indent, out);
            out.println("</" + name + ">");
        }
        Node2.printIndent(indent - 2, out);
    }
}
