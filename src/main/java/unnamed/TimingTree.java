/*
 * Builds and drives a tree of TimingNode objects that mirrors the TimingElement graph of an
 * AttributeMapperBase. build creates the root node and then, depth first, a node for each child
 * element. It registers every node in a table keyed by element priority, so nodes can find each
 * other through getNode. If any element is rejected with TimingException, the tree stays unbuilt.
 * reset fixes the root's begin at 0 and starts propagation with updateFrom(null), and the dump
 * methods print node state and life histories, only while the debug flag is set.
 */
package unnamed;

import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class TimingTree implements GraphPlayerAccess {
    
    private static boolean debug = false;
    private TimeNode root = null;
    /**
     * Maps each node's priority Integer to its node; a later node with the same priority replaces
     * the earlier entry.
     */
    private Hashtable nodes = new Hashtable();
    private PrintWriter writer = null;
    private PrintWriter errorWriter = null;
    /**
     * Set by buildChildren when any node has a pending condition.
     */
    private boolean hasLoop = false;
    private boolean built = false;

    public TimingTree(PrintWriter writer,
		      PrintWriter errorWriter) {
        this.writer = writer;
        this.errorWriter = errorWriter;
    }
    
    
    public final TimeNode getNode(Integer id) {
        return (TimeNode)nodes.get(id);
    }

    public final PrintWriter getOutWriter(){
        return errorWriter;
    }
    
    public final PrintWriter getErrWriter(){
        return writer;
    }
    
    public final TimeNode getTimeGraph() {
        return root;
    }
    
    
    /**
     * Looks up by the element's priority, which is the key build and buildChildren use when they
     * register nodes.
     */
    public final TimingNode getNode(TimingElement element) {
        return (TimingNode)getNode(element.getPriority());
    }
    
    public final void build(AttributeMapperBase amb) {
        TimingElement rootElement = (TimingElement)amb.getTimeGraph();
        TimingNode rootNode;
	
	try {
	    // The root has no parent node; its constructor validates rootElement and may throw.
	    rootNode = new TimingNode(this, (TimeNode) null, rootElement);
	    setRoot(rootNode);
	    putNode(rootElement.getPriority(), rootNode);
	    buildChildren(rootNode, rootElement);
	} catch (TimingException e) {
	    // an unsupported element leaves the tree unbuilt
	    return;
        }
        
        // Reached only when every element was accepted.
        built = true;
    }
    
    public final boolean isSupported() {
        return (hasLoop & built );
    }
    
    private final void buildChildren(TimingNode parentNode, TimingElement parent) 
    throws TimingException{
        
        // Checked before the children loop, so every node, leaves included, is tested as it is
        // visited.
        if (parentNode.hasPendingCondition()) {
            hasLoop = true;
        }
        
        TimingNode child;
        TimingElement childSource;
        Enumeration childSources = parent.childElements();

        while (childSources.hasMoreElements()) {
            childSource = (TimingElement)childSources.nextElement();
            // Each child is created, attached and registered before its own children are built,
            // which gives a depth-first, pre-order traversal.
            child = new TimingNode(this, parentNode, childSource);
            parentNode.addChild(child);
            putNode(childSource.getPriority(), child);        
            
            buildChildren(child, childSource);
        }
    }
    
    public final void reset(TimeValue starttime) {
        // Dumps with details before and after propagation, so both states can be compared while
        // debug is on.
        dump(true);
        
        ((TimingNode)root).setBeginTime(
                            new TimeSpan(new TimeValue(0L),
                                        new TimeValue(0L)));
	((TimingNode)root).updateFrom(null);
        dump(true);
    }
    
    /**
     * Prints one node's conditions, spans, constraints and inherited conditions, indented by
     * level, then recurses into its children one level deeper; details adds dependents and the
     * duration, min and max types.
     */
    private final void dumpNode(TimeNode node, int level, PrintWriter w, boolean details) {
	
        if (!debug) return; 
        
        TimingNode tnode = (TimingNode)node;
        
	if (tnode != null) {
	    writeIndent(level, w);
            w.println("CONTAINER ID=" + tnode.getPriority());
            
            Condition condition;
            Enumeration c = null;
            Vector v = null;
            
            c = tnode.getBeginConditions().elements();
            while (c.hasMoreElements()) {
                condition = (Condition)c.nextElement();
		writeIndent(level + 1, w);
		w.println("begin " + condition);
            }
            
            c = tnode.getEndConditions().elements();
            while (c.hasMoreElements()) {
                condition = (Condition)c.nextElement();
		writeIndent(level + 1, w);
		w.println("end " + condition);
            }
            
            // Each dependent is printed by looking up its element's node in the table.
            if (details) {
                v = tnode.getSyncDependents();
		writeIndent(level + 1, w);
		w.print("syncbase dependents ");
                TimeNode depNode;
                c = v.elements();
                while (c.hasMoreElements()) {
                    depNode = getNode((TimingElement)c.nextElement());
                    w.print(depNode.getPriority() + ", ");
                }
                w.println();
                
                v = tnode.getEventDependents();
		writeIndent(level + 1, w);
		w.print("event dependents ");
                c = v.elements();
                while (c.hasMoreElements()) {
                    depNode = getNode((TimingElement)c.nextElement());
                    w.print(depNode.getPriority() + ", ");
                }
                w.println();
                
		writeIndent(level + 1, w);
                w.print("dur type=" + 
                            TimingElement.minTypeNames[tnode.getDurType()]);
                if (tnode.getDurType() == 1) {
                    w.println(", value=" + tnode.getTimeValue());
                } else { 
                    w.println();
                }
                
		writeIndent(level + 1, w);
                w.print("min type=" + TimingElement.maxTypeNames[tnode.getMinType()]);
                if (tnode.getMinType() == 0) {
                    w.print(", value=" + tnode.getMinValue()+ ", ");                                   
                } else {
                    w.print(", ");
                }
                w.print("max type=" + TimingElement.maxTypeNames[tnode.getMaxType()]);
                if (tnode.getMaxType() == 0) {
                    w.println(", value=" + tnode.getMaxValue());
                } else {
                    w.println();
                }
            }
            
	    writeIndent(level + 1, w);
            w.println("simple dur=" + tnode.getSimpleDur() + ", intrinsic=" + tnode.getIntrinsicDur());
	    writeIndent(level + 1, w);
            w.println("end condition time=" + tnode.getEndConditionTime());
	    writeIndent(level + 1, w);
            w.println ("begin time=" + tnode.getBeginTime());
	    writeIndent(level + 1, w);
            w.println("end time=" + tnode.getEndTime());
	    writeIndent(level + 1, w);
            w.println("begin constrain time=" + tnode.getBeginConstraint());
	    writeIndent(level + 1, w);
            w.println("end constrain time=" + tnode.getEndConstraint());
            
	    writeIndent(level + 1, w);
            w.println("inherited begin condition=" + tnode.getBeginCondition());
	    writeIndent(level + 1, w);
            w.println("inherited end condition=" + tnode.getEndCondition());
            
            
            c = node.childElements();
            while (c.hasMoreElements()) {
                dumpNode((TimeNode)c.nextElement(), level + 1, w, details);
            }
	}
    }
    
    /**
     * Prints the life history of this node and then of every descendant, all at the same
     * indentation level.
     */
    private final void dumpTree(TimeNode node, int level, PrintWriter w) {
	
	if (!debug) return;
	
	TimingNode tnode = (TimingNode)node;	
	if (tnode != null) {
	    dumpLifeHistory(tnode.getPriority(),
			    tnode.getIntervals(), level, w);
            
            Enumeration c = node.childElements();
            while (c.hasMoreElements()) {
                dumpTree((TimeNode)c.nextElement(), level, w);
            }
            
	}
    }


    /**
     * Indents by three spaces per level, so level 2 gives six spaces.
     */
    private final void writeIndent(int level, PrintWriter w){
	
	if (!debug) return;
	
	for (int i=0; i<level; i++){
	    for (int j=0; j<3; j++) {
		w.print(' ');
	    }
	}
    }

    /**
     * Walks each LifeCycleRecord in the node's intervals and prints its state and each
     * IntervalRecord child. Kind 0 prints as an active interval with its observed begin, intrinsic
     * and simple durations and elasids; any other kind prints as a fill interval named through
     * TimingElement.fillNames.
     */
    private final void dumpLifeHistory(Integer priority, 
				       Vector timeline, int level, 
				       PrintWriter w) {

	if (!debug) return;

	writeIndent(level, w);
	w.println("life history for container id=" + priority);
	Enumeration e = timeline.elements();

	while (e.hasMoreElements()){
	    LifeCycleRecord node;
	    Enumeration ee;

	    node = (LifeCycleRecord)e.nextElement();
	    writeIndent(level+1, w);
	    w.println("life cycle "+ node);
	    writeIndent(level+1, w);
	    w.println("parent ID=" + node.getState());
	    
	    ee = node.getChildVector().elements();
	    while (ee.hasMoreElements()){
		IntervalRecord interval = (IntervalRecord)ee.nextElement();
		writeIndent(level+2, w);
		if (interval.getKind() == 0){
		    w.print("active interval " + interval);
		    w.print(" observed begin=");
		    w.print(interval.getObservedBegin());
		    w.print(" intrinsic dur=");
		    w.print(interval.getIntrinsicDur());
		    w.print(" simple durs=");
		    Enumeration simples = interval.getSimpleDurs().elements();
		    while (simples.hasMoreElements()){
			TimeValue tv = 
			    (TimeValue)simples.nextElement();
			w.print(tv + ", ");
		    }
		    w.println();
		    writeIndent(level+2, w);
		    w.print("elasids=");
		    Enumeration elasidsEnum = interval.getElasids().elements();
		    while (elasidsEnum.hasMoreElements()){
			ElasReference elasref =
			    (ElasReference)elasidsEnum.nextElement();
			w.print(elasref + ", ");
		    }

		}
		else {
		    w.print("fill interval " + interval + ", type="  + 
			    TimingElement.fillNames[interval.getKind()]);
		}

		w.println();
	    }
	}
	
	
    }
        
    /**
     * Writes nothing unless debug is set, and the tree dumps are further gated by isSupported.
     */
    private final void dump(boolean details) {
        
        if (debug) writer.println();
        if (debug) writer.println("supported = " + isSupported());
        
        if (isSupported()) {
            if (debug) dumpNode(root, 0, writer, details);
            if (debug) dumpTree(root, 1, writer);
        }
        
        if (debug) writer.flush();
    }

   
    /**
     * Unlike setRoot, this only registers the node, under the priority passed in rather than one
     * read from the node.
     */
    public final void putNode(Integer priority, TimeNode tn){
        nodes.put(priority, tn);
    }
    
    public final void setRoot(TimeNode rootNode) {
        root = rootNode;
	// Also registers the root in the node table under its own priority.
	nodes.put(rootNode.getPriority(),rootNode);
    }        
}
