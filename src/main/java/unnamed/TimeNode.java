/*
 * Represents a node in a tree of timed elements. Each node keeps an ordered child list, a parent
 * link, a priority number and a context that supplies the writers and the root graph. Ancestry
 * queries walk the parent links upward.
 */
package unnamed;

import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class TimeNode {

    private Vector children;
    private TimeNode parent;
    private Integer priority;
    private GraphPlayerAccess context;
    public PrintWriter log;
    public PrintWriter errorLog;

    private static boolean debug=false;

    public TimeNode(){
	this(null, new Integer(-1), null);
    }

    public TimeNode(GraphPlayerAccess contextm, Integer priorityArg, TimeNode parentm){
	context=contextm;
	parent=parentm;
	children=new Vector();
	priority=priorityArg;

	// Without a context, both writers stay null.
	if(contextm!=null){
	    log = context.getErrWriter();
	    errorLog = context.getOutWriter();
	}
    }

    public TimeNode getRootContext(){
	return context.getTimeGraph();
    }

    public final GraphPlayerAccess getContext(){
	return context;
    }

    public final void setParent(TimeNode parentm){
	parent=parentm;
    }

    public final Integer getPriority(){
	return priority;
    }

    public final TimeNode getParent(){
	return parent;
    }

    public final void addChild(TimeNode child){
	// Adding the same child twice is ignored; the child's parent becomes this node, but a former
	// parent still lists it.
	if(!children.contains(child)){
	    children.addElement(child);
	    child.setParent(this);
	}
    }
    /**
     * Walks both parent chains in turns and records every node seen; the first node met twice is
     * returned. For a under x under r, and b under r, it records a, b, x and r, then meets r again
     * and returns r. If the chains never meet, the last node recorded is returned.
     */
    public final TimeNode commonAncestor(TimeNode t2){
	Hashtable tmp=new Hashtable();
	TimeNode p=this;
	TimeNode q=t2;
	TimeNode root=null;
	TimeNode common=null;
	while(p!=null || q!=null) {
	    if(p!=null) {
		if(tmp.containsKey(p)) {
		    common=p;
		    break;
		} else {
		    tmp.put(p,"");
		    root=p;
		    p=p.getParent();
		}
	    }
	    if(q!=null) {
		if(tmp.containsKey(q)) {
		    common=q;
		    break;
		} else {
		    tmp.put(q,"");
		    root=q;
		    q=q.getParent();
		}
	    }
	}
	if(common==null) {
	    return root;
	} else {
	    return common;
	}
    }

    public final Enumeration childElements(){
      return children.elements();
    }

    public final TimeNode previousSibling(TimeNode child){
	int i;
	if(child==null)
	    return null;
	i=children.indexOf(child);
	// An unknown child gives -1 and the first child gives 0; neither has a previous sibling.
	if(i<1)	{
	    return null;
	} else {
	    return (TimeNode)children.elementAt(i-1);
	}
    }

    public final boolean isCommonAncestor(TimeNode t1, TimeNode t2){
	if(t1==null || t2==null)
	    return false;
	// True when this node is the common ancestor of t1 and t2, or lies above it.
	return isAncestorOrSelf(t1.commonAncestor(t2));
    }

    // true if this node is t or one of t's ancestors
    public final boolean isAncestorOrSelf(TimeNode t){
	boolean found=false;
	for(TimeNode node=t; node!=null; node=node.getParent()){
	    if(node==this){
		found=true;
		break;
	    }
	}
	return found;
    }

}
