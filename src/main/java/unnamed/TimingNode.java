/*
 * Models the timing of one TimingElement as a node in a TimingTree and computes its begin span,
 * end-condition span and end span by propagation. updateFrom drives the work. Given the node whose
 * times changed, it recomputes the begin from the single begin Condition and the end condition
 * from the single end Condition. The end comes either from that condition or from the begin plus
 * the simple duration, and the spans are then clipped to the end constraint set by the parent.
 * When anything changed, it pushes constraints to children and to a previous sequence sibling,
 * records an IntervalRecord when the times are complete, and calls updateFrom on its children and
 * on its begin and end dependents.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

public class TimingNode extends TimeNode {
    
    private static boolean debug = false;
    
    private TimingElement source = null;
    private TimeValue timeValue = new TimeValue();
    /**
     * After validate this is 0 or 1, with 0 turned into 1 for non-media elements; computeSimpleDur
     * also handles 2.
     */
    private int durType = 0;
    /**
     * Cached by computeSimpleDur. Once resolved it is returned unchanged, so later changes to
     * timeValue or durType do not affect it.
     */
    private TimeValue simpleDur = new TimeValue();
    private TimeValue pendingDur = new TimeValue();
    /**
     * Both spans start unresolved and are set by updateFrom, or by setBeginTime for the root.
     */
    private TimeSpan beginTime = new TimeSpan();
    private TimeSpan endTime = new TimeSpan();
    /**
     * Span produced by the end condition; computeEndTime uses it instead of begin plus simple
     * duration whenever an end condition exists.
     */
    private TimeSpan endConditionTime = new TimeSpan();
    /**
     * Holds this node's LifeCycleRecord, added by initialize; TimingTree.dumpLifeHistory casts
     * every element to LifeCycleRecord.
     */
    private Vector intervals = new Vector();
    private LifeCycleRecord lifeCycle = null;
    private ElasReference stats = null;
    
    /**
     * Set by validate to the element's first begin and end instance. computeBound replaces each
     * with a referenced node's condition, copied with the offsets added when it is non-null,
     * whenever that node's span is not valid.
     */
    private Condition beginCondition = null;
    private Condition endCondition = null;
    
    /**
     * Both constraints start indefinite and are narrowed by setConstraints; only endConstraint is
     * read by adjustBounds.
     */
    private TimeValue beginConstraint = new TimeValue("indefinite");
    private TimeValue endConstraint = new TimeValue("indefinite");

    public TimingNode() {
	this(null, new Integer(-1), null);
    }

    public TimingNode(TimingTree tree, Integer priority, TimeNode parent) {
	super(tree, priority, parent);
	initialize();
    }
    
    
    public TimingNode(TimingTree tree, TimeNode parentNode, 
		      TimingElement source) 
	throws TimingException{
	super(tree, source.getPriority(), parentNode);

	this.source = source;
	
	// initialize passes source to the LifeCycleRecord timeline, so source must be assigned first.
	initialize();
	validate(source);
    }
    
    // Clips begin and end times to the end constraint; returns whether they changed.
    private final boolean adjustBounds() {
        
        boolean adjusted = false;
        // Clipping gives beginTime and endTime new spans, as they may be another node's span or
        // the end condition time, which keep their bounds; these copies keep the old bounds so
        // any change can be detected.
        TimeSpan oldBegin = new TimeSpan(beginTime);
        TimeSpan oldEnd = new TimeSpan(endTime);
        
        // A begin span reaching past the end constraint is cut at it. If that leaves its begin
        // after its end, as when (8,10) clipped at 6 gives (8,6), the begin becomes unresolved.
        if ((beginTime.getEnd()).greaterThan(endConstraint)) {
            beginTime = new TimeSpan(beginTime.getBegin(), endConstraint);
            if (beginTime.isBeforeEnd()) {
                beginTime = new TimeSpan();
            }
        }   
        
        // An end span is cut the same way, but a reversed result collapses to a zero-length span
        // at the constraint: (8,10) clipped at 6 becomes (6,6).
        if ((endTime.getEnd()).greaterThan(endConstraint)) {
            endTime = new TimeSpan(endTime.getBegin(), endConstraint);
            if (endTime.isBeforeEnd()){
                endTime = new TimeSpan(endConstraint, endConstraint);
            }
        }
        
        // If the end now finishes before the begin starts, both spans are reset to unresolved.
        if ((endTime.getEnd()).lessThan(beginTime.getBegin())) {
            beginTime = new TimeSpan();
            endTime = new TimeSpan();
        }
        
        // Compared by bounds through TimeSpan.equals, so a span rebuilt with equal values counts
        // as unchanged.
        if (((!beginTime.equals(oldBegin)) ||
            (!endTime.equals(oldEnd)))) {
            adjusted = true;
        }
        
        if (adjusted) {
            if (debug) log.println(getPriority() + 
                                                " adjusted begin=" + beginTime);
            if (debug) log.println(getPriority() + 
                                                " adjusted end=" + endTime);
        }
        
        return adjusted;
    }
    
    private final TimeSpan computeBegin(TimingNode from) {
        return computeBeginFrom(from);
    }
    
    private final TimeSpan computeEndCondition(TimingNode from) {
        return computeEndConditionFrom(from);
    }
    
    private final TimeSpan computeEndTime() {
        TimeSpan result = new TimeSpan();
        
        if (hasEndCondition()) {
            result = endConditionTime;            
        } else {
            // Shifts both bounds of the begin span by the simple duration; for example, begin
            // (2,2) with simple dur 5 gives (7,7).
            result = TimeSpan.union(beginTime, computeSimpleDur());
        }
        
        if (debug) log.println(getPriority() + " end time=" + result);
        
        return result;
    }
    
    private final TimeValue computeIntrinsicDur() {
        
        if (debug) log.println(getPriority() + " computing intrinsic dur");        
        
        // Only MediaTimingElement sources supply an intrinsic duration; others get a fresh default
        // value.
        if (source instanceof MediaTimingElement) {
            return ((MediaTimingElement)source).getIntrinsicDur();
        } else {
            return new TimeValue();
        }
    }
    
    // Duration type 0 is implicit, 1 a time value, 2 the media's own.
    private final TimeValue computeSimpleDur() {
        // The cached value is returned once resolved, so the branches below run only while it is
        // still unresolved.
        if (simpleDur.isResolved())
            return simpleDur;
        
        if (debug){
            log.println(getPriority() + " computing simple dur"); 
        }
             
        if (getDurType() == 0) {
            // With an implicit duration and an end condition, the end condition governs, so the
            // simple duration is indefinite.
            if (hasEndCondition()) {
                simpleDur = new TimeValue("indefinite");
                if (debug)
                    log.println(getPriority() + " simple dur = indefinite");
            } else {
                simpleDur = computeIntrinsicDur();
                if (debug)
                    log.println(getPriority() + 
                              " simple dur = implicit dur =" + simpleDur);
            }
        } else if (getDurType() == 1) {
            simpleDur = getTimeValue();
            if (debug) log.println(getPriority() + 
                                               " simple dur = time value = " +
                                               simpleDur);
        } else if (getDurType() == 2){
            simpleDur = computeIntrinsicDur(); 
            if (debug)
                log.println(getPriority() +
                          " simple dur = media (implicit) = " + simpleDur);
            
        } else {
            // Any other type leaves simpleDur as it was.
            if (debug)
                log.println(getPriority() + " invalid durtype=" + getDurType());
        }
        
        return simpleDur;
    }
    
    public final void setConstraints(TimeValue beginConstraint,
                                     TimeValue endConstraint) {
        
        // A null argument keeps the current constraint, which lets notifyParent set only the end
        // constraint.
        if (beginConstraint != null) {
            this.beginConstraint = beginConstraint;
        }
        
        if (endConstraint != null) {
            this.endConstraint = endConstraint;            
        }
        
    }
    
    private final void constrainChildren() {
        if (debug)
            log.println(getPriority() + " constraining children times");
        
        TimingNode childNode;    
        Enumeration children = childElements();
        
        while (children.hasMoreElements()) {
            childNode = (TimingNode)children.nextElement();
            // Each child is bounded by the start of this node's begin span and the finish of its
            // end span; a child with this node's own priority is skipped.
            if (!childNode.getPriority().equals(getPriority()))
                childNode.setConstraints(beginTime.getBegin(), endTime.getEnd());
        }
    }
    
    // Within a sequence, the previous sibling must end where this node begins.
    private final void notifyParent() {
        // Only a valid begin span, one whose begin equals its end, is passed on. The previous
        // sibling's end constraint becomes this node's begin, so a begin of 7 caps the sibling at
        // 7.
        if (beginTime.isValid() && (getParent() != null)) {
            TimingNode parentNode = (TimingNode)getParent();
            if (parentNode.getSource() instanceof SeqElement) {
                TimingNode previousNode = 
                    (TimingNode)parentNode.previousSibling((TimeNode)this);
                if (previousNode != null) {
                    previousNode.setConstraints(null,
                                                beginTime.getBegin());
                }
            }
            return;
        }
    }
    
    private final void initialize() {
        // The life cycle runs from 0 to indefinite; its state is the parent's ElasReference when a
        // parent exists.
        lifeCycle = new LifeCycleRecord(new TimeValue(0L), new TimeValue("indefinite"));
        lifeCycle.setTimeline(source);
	// Carries this node's priority and three Integer values of 0.
	stats = new ElasReference(getPriority(), new Integer(0), new Integer(0), new Integer(0));
        if(getParent() != null){
            lifeCycle.setState(((TimingNode)getParent()).getStats());
        }
        intervals.add(lifeCycle);
    }
    
    public final boolean hasEndCondition() {
        return (endCondition != null);
    }
    
    private final TimeSpan computeBeginFrom(TimingNode from) {
        TimeSpan result = beginTime;
        
        // The begin is recomputed only when the caller is the sync base of the first begin
        // condition; any other caller leaves beginTime as it is.
        Condition condition =
            (Condition)getBeginConditions().elementAt(0);        
        TimeNode node = getChild(condition.getSyncBase());
	if (from.getPriority().equals(node.getPriority())) {
            result = computeBound(condition, true);            
	}

        return result;
    }
    
    // Condition types 1 and 2 refer to the referenced node's begin and end.
    private final TimeSpan computeBound(Condition condition, boolean begin) {
        TimeSpan boundSpan = new TimeSpan();
	TimingNode node  = getChild(condition.getSyncBase());
        
	// For a sync-based condition, a valid referenced begin or end span is shifted by this
	// condition's offset, so a referenced begin (4,4) with offset 2 gives (6,6). A span that is
	// not valid is returned as it is, and a condition is inherited instead.
	if (condition.isSyncBased()) {
            if (condition.getType() == 1) {
                boundSpan = node.getBeginTime();
            } else if (condition.getType() == 2) {
                boundSpan = node.getEndTime();
            }
	    if (boundSpan.isValid()) {
		boundSpan = TimeSpan.union(boundSpan,
                                           new TimeValue(condition.getOffset()));
	    } else {
		// Otherwise this node takes a copy of the referenced node's inherited condition with its
		// own offset added: 2 on top of 3 gives 5. The referenced node's Condition keeps its 3.
		if (begin) {
		    beginCondition = node.getBeginCondition();
		    if (beginCondition != null) {
			beginCondition = new Condition(beginCondition.getType(),
					  beginCondition.getSyncBase(),
					  ((Condition)getBeginConditions().
					   elementAt(0)).getOffset()
					  +
					  beginCondition.getOffset(),
					  beginCondition.isEndSync(),
					  beginCondition.resolvesOnReset());
		    }                    
		} else {
		    endCondition = node.getEndCondition();
		    
		    // The end copy is made only when this element has an end instance to take the offset
		    // from; otherwise the referenced node's Condition object is kept as it is.
		    if((endCondition != null) && 
                        (getEndConditions().size() > 0)) {

			endCondition = new Condition(endCondition.getType(),
					  endCondition.getSyncBase(),
					  ((Condition)getEndConditions().
					   elementAt(0)).getOffset()
					  +
					  endCondition.getOffset(),
					  endCondition.isEndSync(),
					  endCondition.resolvesOnReset());
                    }
                }                    
            }
        } else if ((condition.getType() == 3) ||
                 (condition.getType() == 4) ||
                 (condition.getType() == 5) ||
                 (condition.getType() == 7) ||
                 (condition.getType() == 8)) {                        
            
	    // For types 3, 4, 5, 7 and 8, each of the referenced node's spans that is not valid is
	    // first shifted by the offset of that node's own first begin or end condition. The result
	    // then runs from the earlier start of the two spans to the later finish.
	    TimeSpan nodeBegin = node.getBeginTime();
	    TimeSpan nodeEnd = node.getEndTime();
	    
	    if (!nodeBegin.isValid()) {
		nodeBegin=
			TimeSpan.union(nodeBegin,
				       new TimeValue(((Condition)node.
						      getBeginConditions().
						      elementAt(0)).getOffset()));
	    }
	    
	    if (!nodeEnd.isValid()) {
		nodeEnd=
			TimeSpan.union(nodeEnd,
				       new TimeValue(((Condition)node.
						      getEndConditions().
						      elementAt(0)).getOffset()));
	    }
	    
	    boundSpan = TimeSpan.intersect(nodeBegin, nodeEnd);
        }       
        return boundSpan;
    }
    
    private final TimeSpan computeEndConditionFrom(TimingNode from) {
        TimeSpan result = endConditionTime;
        
        // Without an end instance, endConditionTime is returned unchanged; otherwise it is
        // recomputed only when the caller is that condition's sync base.
        if (getEndConditions().size() > 0) {
            Condition condition =
                    (Condition)getEndConditions().elementAt(0);
            
            TimeNode node = getChild(condition.getSyncBase());
            
            if (from.getPriority().equals(node.getPriority())) {
                result = computeBound(condition, false);            }
        }
        
        return result;
    }
    
    public final Vector getBeginConditions() {
        return source.getBeginInstances();
    }
    
    public final TimeValue getBeginConstraint() {
        return beginConstraint;
    }
    
    public final TimeSpan getBeginTime() {
        return beginTime;
    }
    
    public final TimeValue getTimeValue() {
        return timeValue;
    }
    
    public final int getDurType() {
        return durType;
    }
    
    public final ElasReference getStats() {
        return stats;
    }
    
    public final TimeSpan getEndConditionTime() {
        return endConditionTime;
    }
    
    public final Vector getEndConditions() {
        return source.getEndInstances();
    }
    
    public final TimeValue getEndConstraint() {
        return endConstraint;
    }
    
    public final TimeSpan getEndTime() {
        return endTime;
    }
    
    public final Vector getEventDependents() {
        return source.getEndDependents();
    }
    
    public final Condition getBeginCondition() {
        return beginCondition;
    }

    public final Condition getEndCondition() {
        return endCondition;
    }

    public final TimeValue getIntrinsicDur() {
        return source.getIntrinsicDurValue();
    }
    
    public final Vector getIntervals() {
	return intervals;
    }
    
    public final TimeValue getMaxValue() {
        return source.getMinValue();
    }
    
    public final int getMaxType() {
        return source.getMinType();
    }
    
    public final TimeValue getMinValue() {
        return source.getMaxValue();
    }
    
    public final int getMinType() {
        return source.getMaxType();
    }
    
    public final TimeValue getSimpleDur() {
        return simpleDur;
    }
    
    public final TimingTree getTree() {
	return (TimingTree)getContext();
    }

    public final TimingNode getChild(TimingElement n) {
	// Looks up the tree's node registered under the element's priority; TimingTree.build and
	// buildChildren register every node they create.
	return (TimingNode)getTree().getNode(n.getPriority());
    }
    
    public final Vector getSyncDependents() {
        return source.getBeginDependents();
    }
    
    public final TimingElement getSource() {
        return source;
    }
    
    public final boolean hasPendingCondition() {
        // True as soon as any begin or end condition reports pending; TimingTree.buildChildren
        // sets hasLoop from this.
        Condition condition;
        Enumeration c = getBeginConditions().elements();
        
        while (c.hasMoreElements()) {
            condition = (Condition)c.nextElement();
            if (condition.isPending()) return true;
        }
        
        c = getEndConditions().elements();
        while (c.hasMoreElements()) {
            condition = (Condition)c.nextElement();
            if (condition.isPending()) return true;
        }
        
        return false;
    }
    
    // Rejects elements whose timing this node cannot model.
    private final void validate(TimingElement element) 
	throws TimingException {
        
        if (element == null) {
	    throw new TimingException();
	}
	
	// At most one begin and one end instance are accepted, because the node tracks a single
	// condition of each.
	if (element.getBeginInstances().size() > 1) {
	    throw new TimingException();
	}
	
	if (element.getEndInstances().size() > 1) {
	    throw new TimingException();
	}
        
	durType = element.getDurType();

	if (durType != 1 && 
	    durType != 0) {
	    throw new TimingException();
	}

	timeValue = element.getDurValue();
        
	// Such an element gets an indefinite simple duration rather than the default value that
	// computeIntrinsicDur returns for non-media sources.
	if (durType == 0 && 
	    !(element instanceof MediaTimingElement)) {
	    durType = 1;
	    timeValue = new TimeValue("indefinite");
	}
	
	if (element.isSpeedSet() || element.hasRepeatDurSet()) {
	    throw new TimingException();
	}
	
	source = element;
        beginCondition = (Condition) element.getBeginInstances().elementAt(0);
	
        // The single begin condition must be of type 1, 2, 5, 7 or 8; the end condition, when
        // present, follows the same rule.
        switch (beginCondition.getType()) {
            case 1:
            case 2:
            case 5:
            case 7:
            case 8:
                break;
            default:
                throw new TimingException();
        }
        
        if (element.getEndInstances().size() > 0) {
            endCondition = (Condition)element.getEndInstances().elementAt(0);            
            switch (endCondition.getType()) {
                case 1:
                case 2:
                case 5:
                case 7:
                case 8:
                    break;
                default:
                    throw new TimingException();
            }
        }
        
	// Pending conditions are allowed only for media elements.
	if (!(element instanceof MediaTimingElement)) {
            if (hasPendingCondition()) {
		throw new TimingException();
    }
        }
	
        // Computed last, after durType, timeValue and endCondition are set, because
        // computeSimpleDur branches on all three.
        simpleDur = computeSimpleDur();        
    }
    
    public final void setBeginTime(TimeSpan beginTime) {    
        this.beginTime = beginTime;
    }
    
    // Recomputes this node's times from the given node (null to start) and propagates changes.
    public final void updateFrom(TimingNode from) {
        boolean notify = false;
        
        // A null caller marks the start. No times are recomputed, but everything below runs, so
        // the begin already set on the node reaches its children and dependents.
        if (from == null) {
	    if(debug){
		log.println(getPriority() + " start");
	    }
            notify = true;
        } else {
	    
	    if(debug){
		log.println(getPriority() + " update from " + from.getPriority());
	    }
	    


            TimeSpan oldSpan =  null;
            
	    // Each recomputed span replaces the stored one only when its bounds differ, and any
	    // difference sets notify. The order matters because computeEndTime reads the new beginTime
	    // and endConditionTime.
	    oldSpan = computeBegin(from);
            if (!oldSpan.equals(beginTime)) {
                beginTime = oldSpan;
                notify = true;
		if(debug){
		    log.println(getPriority() + 
			      " new begin time=" + beginTime);
		}

            }
                        
            oldSpan = computeEndCondition(from);
            if (!oldSpan.equals(endConditionTime)) {
                endConditionTime = oldSpan;
                notify = true;
		if(debug){
		    log.println(getPriority() + 
			      " new end condition time=" + endConditionTime);
		}

            }
                        
            oldSpan = computeEndTime();
            if (!oldSpan.equals(endTime)) {
                endTime  = oldSpan;
                notify = true;
            }
            
            // Clipping to the end constraint runs last so it sees the freshly computed spans.
            if (adjustBounds()) {
                notify = true;
            }
        }
        
        if (notify) {
            constrainChildren();
            notifyParent();
	    
	    // An interval is recorded only when no condition is pending and both spans are valid with
	    // a definite begin; it runs from the begin span's start to the end span's start.
	    if(!hasPendingCondition() &&
	       beginTime.isValid() && 
	       endTime.isValid() &&
	       (beginTime.getBegin()).isDefinite()){
		IntervalRecord interval = 
		    new IntervalRecord(beginTime.getBegin(), endTime.getBegin());
		interval.getElasids().add(stats);
		interval.setObservedBegin(beginTime.getBegin());
		interval.setIntrinsicDur(source.getIntrinsicDurValue());
		
		// The simple duration is the end start minus the begin start, so a begin of 2 and an end
		// of 7 give 5.
		TimeValue simple = 
		    TimeValue.subtract(endTime.getBegin(), beginTime.getBegin());
		interval.getSimpleDurs().add(simple);
		interval.setSimpleDur(simple);
		
		// The child vector is replaced first, so the life cycle keeps only the latest interval.
		lifeCycle.setChildren(new Vector());
		lifeCycle.addChild(interval);
	    }
            if (debug) {
                log.println(getPriority() + " calling children update() ");
            }

            TimingNode node;
            Enumeration children = childElements();            
            while (children.hasMoreElements()) {
                node = (TimingNode)children.nextElement();
                // Children are updated before sync and event dependents. Each callee recomputes
                // only when this node is its condition's sync base, and it propagates further only
                // when something changed.
                if (!node.getPriority().equals(getPriority())) {
                    node.updateFrom(this);
                }
            }
            
            Enumeration dependents;
            dependents = getSyncDependents().elements();
            if (debug) {
                log.println(getPriority() + " calling dependents update() ");
            }
            
            while (dependents.hasMoreElements()) {
                node = getChild((TimingElement)dependents.nextElement());
                node.updateFrom(this);
            }
            
            dependents = getEventDependents().elements();            
            
            while (dependents.hasMoreElements()) {
                node = getChild((TimingElement)dependents.nextElement());
                node.updateFrom(this);
            }  
        }
        
    }

}
