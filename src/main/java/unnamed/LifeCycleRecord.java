package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 *  Time span node holding child intervals, a timeline and a state
 */
public class LifeCycleRecord extends TimeSpan
	{
	private TimingElement timeline = null;
	// Vector of IntervalRecord instances
	private Vector children = new Vector();
	private ElasReference state = null;
public LifeCycleRecord()
	{
	}
/**
 *  construct time node
 *  @param begin start time reference
 *  @param end end time reference
 */
public LifeCycleRecord(TimeValue begin, TimeValue end)
	{
	super(begin, end);
	}
	public final void addChild(IntervalRecord child)
		{
		if (child == null)
			return;
		// Null is ignored. The parent is set before adding, so every child added here points back
		// to this node.
		child.setParent(this);
		children.add(child);
		}
	public final Enumeration getChildEnumeration()
		{
		return children.elements();
		}
	public final TimingElement getTimeline()
		{
		return timeline;
		}
	public final Vector getChildVector()
		{
		// Returns the live list. Children added through it do not get their parent set.
		return children;
		}
	public final ElasReference getState()
		{
		return state;
		}
	public final void removeChildAt(int index)
		{
		// The removed child keeps its parent reference.
		children.removeElementAt(index);
		}
	public final void setTimeline(TimingElement value)
		{
		this.timeline = value;
		}
// assign this instance as the parent node for each child
private final void notifyChildren()
	{
	Enumeration e = children.elements();
	while (e.hasMoreElements())
		((IntervalRecord)e.nextElement()).setParent(this);
	}
	public final void setChildren(Vector v)
		{
		if (v != null) {
			// The given vector is adopted, not copied, so later changes by the caller show up
			// here. Null leaves the current children unchanged.
			children = v;
			// assign this instance as the parent node for each child
			notifyChildren();
			}
		}
	public final void setState(ElasReference value)
		{
		this.state = value;
		}
/**
 *  Return count of child nodes
 *  @return number of nodes
 */
public final int getChildCount()
	{
	return children.size();
	}
}
