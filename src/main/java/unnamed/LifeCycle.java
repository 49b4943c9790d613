package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * One life cycle of an element, read from a LifeCycleRecord of its interval history: the active
 * intervals it held, each with the fill that followed it.
 */
public class LifeCycle {

    private LifeCycleRecord node;
    private Vector activeIntervals = new Vector();

    public LifeCycle(LifeCycleRecord node) {
	this.node = node;
	ActiveInterval last = null;
	for (Enumeration e = node.getChildEnumeration(); e.hasMoreElements();) {
	    IntervalRecord record = (IntervalRecord)e.nextElement();
	    if (record.getKind() == 0) {
		last = new ActiveInterval(this, record);
		activeIntervals.add(last);
	    } else if (last != null) {
		last.setFill(record);
	    }
	}
    }

    /**
     * The iteration of the parent that began this life cycle; null for the root.
     */
    public final ElasReference getParentElasId() {
	return node.getState();
    }

    public final Vector getActiveIntervals() {
	return activeIntervals;
    }

    public final TimingElement getTimeNode() {
	return node.getTimeline();
    }
}
