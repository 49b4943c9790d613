/*
 * Holds one interval of a timeline: the begin and end inherited from TimeSpan plus observed begin
 * and end, simple and intrinsic durations, optional begin and end limits, an offset and a kind
 * code. The fields are plain state filled in through setters. TimingNode.updateFrom creates these
 * records from the starts of its begin and end spans, sets the observed begin, intrinsic and
 * simple durations, and adds the node's ElasReference to the elasids.
 */
package unnamed;

import java.util.Vector;

public class IntervalRecord extends TimeSpan {
    
    /**
     * TimingTree.dumpLifeHistory prints kind 0 as an active interval; any other value indexes
     * TimingElement.fillNames and is printed as a fill interval.
     */
    private int kind = 0;

    private TimeValue observedBegin = new TimeValue();
    /**
     * Holds TimeValue entries; updateFrom adds the one simple duration it computes.
     */
    private Vector simpleDurs = new Vector();
    private TimeValue intrinsicDur = new TimeValue();
    private LifeCycleRecord parent = null;
    private Vector elasids = new Vector();    
    private TimeValue simpleDur = new TimeValue();
    /**
     * The two limits start null rather than as fresh TimeValue objects, so callers must check them
     * before use.
     */
    private TimeValue endLimit = null;
    private TimeValue beginLimit = null;
    private FillSpec owner = null;
    private TimeValue offset = new TimeValue(0L);
    private TimeValue observedEnd = new TimeValue();
    /**
     * Set by TimingElement.computeIterations to the time the completed iterations end, when an
     * interval is entered after its begin.
     */
    private TimeValue activeDur = new TimeValue();
    
    
    public IntervalRecord() {                                              
	super();
    }
    
    public IntervalRecord(TimeValue b, TimeValue e) {
	super(b, e);
    }

  
    public final Vector getElasids() {
	return elasids;
    }
    
    public final FillSpec getOwner() {
	return owner;
    }
    
    public final TimeValue getIntrinsicDur() {
	return intrinsicDur;
    }
    
    public final TimeValue getSimpleDur() {
	return simpleDur;
    }
    
    public final TimeValue getBeginLimit(){	
	return beginLimit;
    }

    public final TimeValue getEndLimit(){	
    	return endLimit;
        }

    public final TimeValue getObservedBegin(){
	return observedBegin;
    }

    public final TimeValue getOffset(){
	return offset;
    }
    
    public final TimeValue getObservedEnd(){
	return observedEnd;
    }

    public final TimeValue getActiveDur(){
	return activeDur;
    }

    /**
     * From the begin to the observed end; a fill that ended where it began gives 0.
     */
    public final TimeValue getFillDur(){
	return TimeValue.subtract(observedEnd, getBegin());
    }

    public final Vector getSimpleDurs(){
	return simpleDurs;
    }

    public final int getKind(){
	return kind;
    }
    
    public final int getSimpleDurCount(){
	return simpleDurs.size();
    }

    public final void setParent(LifeCycleRecord p){parent = p;}
    public final void setOwner(FillSpec os){owner = os;}
    public final void setIntrinsicDur(TimeValue iv){intrinsicDur = iv;}
    public final void setSimpleDur(TimeValue sd){simpleDur = sd;}
    public final void setBeginLimit(TimeValue tv){beginLimit = tv;}
    public final void setEndLimit(TimeValue tv){endLimit = tv;}
    public final void setObservedBegin(TimeValue ob){observedBegin = ob;};
    public final void setOffset(TimeValue bias){offset = bias;};
    public final void setObservedEnd(TimeValue oe){observedEnd = oe;}
    public final void setActiveDur(TimeValue ad){activeDur = ad;}
    public final void setKind(int k){kind = k;}
    
}
