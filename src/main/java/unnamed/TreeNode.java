package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * <code>TreeNode</code> is an abstract class representing the base 
 * class from which all tree elements are derived.
 *
 */
public abstract class TreeNode {

    /**
     * Created lazily, so a node that never had children holds no list until addChild or
     * getChildren is called.
     */
    private Vector children;
    private TreeNode parent;

    /**
     * Adds a child to this element and makes this element its parent.
     *
     * @param child the child to add
     */
    public final void addChild(TreeNode child) {
        if (this.children == null) {
            this.children = new Vector();
        }
        this.children.add(child);
        // Keeps the link two-way: the child records this node as its parent after being appended.
        child.setParent(this);
    }

    /**
     * Returns a copy of the children list.
     *
     * @return a <code>Vector</code> representing this elements children.
     *
     */
    public final Vector getChildren() {
        if (this.children == null) {
            this.children = new Vector();
        }
        // A shallow copy: changing the returned Vector leaves this node's list intact, but the
        // child nodes themselves are shared.
        return (Vector)this.children.clone();
    }

    /**
     * Returns the parent node of this element.
     *
     * @return a <code>TreeNode</code> representing the parent of this element.
     */
    public final TreeNode getParent() {
        return this.parent;
    }
    
    /**
     * Only the list entry is removed; the child's parent link is left as it was. An absent child
     * is a no-op.
     */
    public final void removeChild(TreeNode child) {
        if (this.children != null) {
            this.children.remove(child);
        }
    }
    
    /**
     * Sets the parent of this element.  All elements have zero or
     * one parent.
     *
     * @param parent the parent of this element
     */
    public final void setParent(TreeNode parent) {
        this.parent = parent;
    }

    /**
     * Concatenates the string forms of the children.
     *
     * @return a <code>String</code> representation of this element.
     */
    public String toString() {
        StringBuffer buff = new StringBuffer();

        // A node with no children yields an empty string.
        if (this.children != null) {
            Enumeration en = this.children.elements();
            while (en.hasMoreElements()) {
                buff.append(en.nextElement().toString());
            }
        }
        return buff.toString();
    }
}
