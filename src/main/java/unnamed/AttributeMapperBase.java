package unnamed;

import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

/**
 * The default time graph. It builds one TimingElement per timed XMT-O element, with priority =
 * the element's uid, and plays the graph: samples are kept by time and each due element is told to
 * update its state, until the maximum time. Every timing element reads the clock from here.
 */
public class AttributeMapperBase implements GraphPlayerAccess {

    private PrintWriter out = null;
    private PrintWriter err = null;

    private TimingElement root = null;
    private Hashtable nodes = new Hashtable();   // uid -> TimingElement
    private Hashtable ids = new Hashtable();     // id attribute -> TimingElement
    private Vector pending = new Vector();       // {element, begin, end, endsync} until link
    private int flags = 0;                       // 1: a condition waits for a user event

    private TimeValue time = new TimeValue(0L);
    private TimeKeyedMap samples = new TimeKeyedMap();

    public AttributeMapperBase(PrintWriter out, PrintWriter err) {
	this.out = out;
	this.err = err;
    }

    // As in TimingTree, TimeNode takes its log from getErrWriter, so the trace goes to out.
    public final PrintWriter getOutWriter() {
	return err;
    }

    public final PrintWriter getErrWriter() {
	return out;
    }

    public final TimeNode getTimeGraph() {
	return root;
    }

    public final TimeNode getNode(Integer uid) {
	return (TimeNode)nodes.get(uid);
    }

    public final boolean isEmpty() {
	return root == null;
    }

    /**
     * Bit 1 is set when some begin or end waits for a user event, which playing cannot resolve.
     */
    public final int getFlags() {
	return flags;
    }

    public final TimeValue getTime() {
	return time;
    }

    public final void scheduleSample(TimingElement element, TimeValue when) {
	samples.addValue(when, element);
    }

    /**
     * Withdraws the element's sample at that time, if one is pending.
     */
    public final void scheduleAt(TimingElement element, TimeValue when) {
	samples.removeValue(when, element);
    }

    /**
     * Builds the graph from the converter tree: each AnimationElement becomes a timing element
     * under its nearest timed ancestor, with its tag, uid, id, src (a relative one taken from the
     * input document's directory) and timing attributes. The first one met is the root; timed
     * elements outside it are left out. The begin and end values were read against idMap when the
     * attributes were set.
     */
    public final void initialize(ElementBase root, Hashtable idMap) {
	add(null, root);
	link();
    }

    private final void add(TimingElement parent, ElementBase element) {
	if (element instanceof AnimationElement && (parent != null || isEmpty())) {
	    // each timing attribute as getAttribute gives it, which a subclass may change
	    Hashtable attributes = new Hashtable();
	    for (Enumeration n = ((AnimationElement)element).getTiming().keys(); n.hasMoreElements();) {
		String name = (String)n.nextElement();
		Object value = getAttribute((AnimationElement)element, name);
		if (value != null)
		    attributes.put(name, value);
	    }
	    if (element.getId() != null)
		attributes.put("id", element.getId());
	    String src = element.getNode().getAttribute("src");
	    if (src != null && !src.equals(""))
		attributes.put("src", PathUtil.isAbsolutePath(src) ? src : element.getOutput().getRootPath() + src);
	    parent = addElement(parent, element.getNode().getNodeName(), element.getUid(), attributes);
	}
	for (Enumeration e = element.getChildren().elements(); e.hasMoreElements();)
	    add(parent, (ElementBase)e.nextElement());
    }

    /**
     * The timing attribute of that name as the element gives it: begin and end as TimingValue,
     * the others as text; null when not given.
     */
    public Object getAttribute(AnimationElement element, String name) {
	return element.getTiming().get(name);
    }

    /**
     * Adds the timing element for one timed XMT-O element: par and body become ParElement, seq
     * SeqElement, an element with a src MediaTimingElement, any other IndefiniteMediaElement. The first
     * element added, with a null parent, is the root. attributes holds the XMT-O timing
     * attributes: begin and end as TimingValue, the others (id, src, dur, repeatCount, repeatDur,
     * fill, endsync, min, max) as their text. begin, end and endsync ids are resolved by link.
     */
    public final TimingElement addElement(TimingElement parent, String tag, Integer uid, Hashtable attributes) {
	TimingElement element;
	String src = (String)attributes.get("src");
	if (tag.equals("par") || tag.equals("body")) {
	    element = new ParElement(this, uid, parent);
	} else if (tag.equals("seq")) {
	    element = new SeqElement(this, uid, parent);
	} else if (src != null) {
	    element = new MediaTimingElement(this, uid, parent);
	    ((MediaTimingElement)element).setSrc(src);
	} else {
	    element = new IndefiniteMediaElement(this, uid, parent);
	}
	if (parent == null)
	    root = element;
	else
	    parent.addChild(element);
	nodes.put(uid, element);
	if (attributes.get("id") != null)
	    ids.put(attributes.get("id"), element);

	String dur = (String)attributes.get("dur");
	if ("media".equals(dur))
	    element.setDur(2, new TimeValue());
	else if (dur != null && new TimingValue(null, dur).getType() != 0)
	    element.setDur(1, toTimeValue(new TimingValue(null, dur)));

	String repeatCount = (String)attributes.get("repeatCount");
	if ("indefinite".equals(repeatCount)) {
	    element.setReverse();
	} else if (repeatCount != null) {
	    try {
		element.setSpeed(Float.parseFloat(repeatCount));
	    } catch (NumberFormatException e) {
		// not a count: the attribute is left out
	    }
	}
	String repeatDur = (String)attributes.get("repeatDur");
	if (repeatDur != null)
	    element.setRepeatDur(toTimeValue(new TimingValue(null, repeatDur)));

	// TimingElement keeps the SMIL min as its max value and the SMIL max as its min value.
	if (attributes.get("min") != null)
	    element.setMax(0, toTimeValue(new TimingValue(null, (String)attributes.get("min"))));
	if (attributes.get("max") != null)
	    element.setMin(1, toTimeValue(new TimingValue(null, (String)attributes.get("max"))));

	// fill auto (also for no fill) is freeze when none of dur, end, repeatCount and repeatDur
	// is given, remove otherwise
	int fill = indexOf(TimingElement.fillNames, (String)attributes.get("fill"));
	if (fill <= 0 || fill == 5 || fill == 6) {
	    if (dur == null && attributes.get("end") == null && repeatCount == null && repeatDur == null)
		fill = 2;
	    else
		fill = 1;
	}
	element.setFill(fill);

	pending.add(new Object[] {element, attributes.get("begin"), attributes.get("end"),
				  attributes.get("endsync")});
	return element;
    }

    /**
     * Turns the begin and end values of the elements added into conditions, once every element
     * they may refer to exists, and registers each element with its sync bases.
     */
    public final void link() {
	for (Enumeration e = pending.elements(); e.hasMoreElements();) {
	    Object[] entry = (Object[])e.nextElement();
	    TimingElement element = (TimingElement)entry[0];
	    TimingValue begin = (TimingValue)entry[1];
	    element.setBeginInstances(conditions(element, begin == null ? new TimingValue(1, 0L) : begin, false));
	    if (entry[2] != null)
		element.setEndInstances(conditions(element, (TimingValue)entry[2], true));
	    String endsync = (String)entry[3];
	    if (endsync != null) {
		int mode = indexOf(TimingElement.syncTypeNames, endsync);
		if (mode >= 0)
		    element.setSyncMode(mode);
		else if (ids.get(endsync) != null)
		    element.setSyncModeWithId(4, ((TimingElement)ids.get(endsync)).getPriority());
	    }
	}
	pending.clear();
    }

    // condition types for TimingValue.syncNames
    private static final int[] conditionTypes = {5, 1, 2, 8, 7, 3, 4};

    /**
     * An offset counts from the end of the previous sibling for a begin in a seq, otherwise from
     * the parent's begin (the root's own reset for the root). Unresolved values and unknown ids
     * give no condition.
     */
    private final Vector conditions(TimingElement element, TimingValue value, boolean end) {
	Vector result = new Vector();
	Vector values = value.getType() == 11 ? value.getTimeList() : new Vector();
	if (value.getType() != 11)
	    values.add(value);
	TimingElement parent = (TimingElement)element.getParent();
	for (Enumeration e = values.elements(); e.hasMoreElements();) {
	    TimingValue v = (TimingValue)e.nextElement();
	    Condition c = null;
	    if (v.getType() == 1) {
		TimingElement previous = parent == null ? null : (TimingElement)parent.previousSibling(element);
		if (!end && parent instanceof SeqElement && previous != null) {
		    c = new Condition(2, previous, v.getMillis(), false, false);
		    previous.getBeginDependents().add(element);
		} else {
		    c = new Condition(1, parent == null ? element : parent, v.getMillis(), end, true);
		}
	    } else if (v.getType() == 9) {
		c = new Condition(0, null, 0L, end, false);
	    } else if (v.getType() == 4 && ids.get(v.getReferentId()) != null) {
		TimingElement base = (TimingElement)ids.get(v.getReferentId());
		c = new Condition(conditionTypes[v.getOffsetSpecifier()], base, v.getMillis(), end, false);
		if (c.isPending())
		    flags |= 1;
		// the sync base keeps sync dependents in its begin list, event dependents in its end list
		if (c.isSyncBased())
		    base.getBeginDependents().add(element);
		else
		    base.getEndDependents().add(element);
	    }
	    if (c != null)
		result.add(c);
	}
	return result;
    }

    /**
     * Plays from 0 until maxTime: the root is reset, then the samples are taken in time order, and
     * the elements due at one time update in uid order. Samples added for the current time are
     * taken in the same pass.
     */
    public final void play(TimeValue maxTime) {
	if (root == null)
	    return;
	time = new TimeValue(0L);
	root.reset(null, null);
	while (!samples.isEmpty()) {
	    TimeValue next = (TimeValue)samples.firstKey();
	    if (next.greaterThan(maxTime))
		break;
	    HashSet due = (HashSet)samples.remove(next);
	    if (next.greaterThan(time))
		time = next;
	    TreeMap ordered = new TreeMap();
	    for (Iterator i = due.iterator(); i.hasNext();) {
		TimingElement element = (TimingElement)i.next();
		ordered.put(element.getPriority(), element);
	    }
	    for (Iterator i = ordered.values().iterator(); i.hasNext();)
		((TimingElement)i.next()).updateState();
	}
    }

    private static int indexOf(String[] names, String name) {
	for (int i = 0; i < names.length; i++)
	    if (names[i].equals(name))
		return i;
	return -1;
    }

    private static TimeValue toTimeValue(TimingValue value) {
	if (value.getType() == 1)
	    return new TimeValue(value.getMillis());
	if (value.getType() == 9)
	    return new TimeValue("indefinite");
	return new TimeValue();
    }
}
