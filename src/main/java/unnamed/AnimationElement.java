package unnamed;

import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * A timed XMT-O element: it keeps its timing attributes for the time graph. begin and end are
 * kept parsed as TimingValue, the others (dur, repeatCount, repeatDur, fill, restart,
 * restartDefault, endsync, min, max) as their text, and the region it is shown in. par, seq and
 * body need nothing more.
 */
public class AnimationElement extends AbstractElement2 implements MediaElement {

    private static ResourceBundle messages =
	ResourceBundle.getBundle("alrofen.resources.AnimationElementRes", Locale.getDefault());

    private static final String[] timingNames = {"dur", "repeatCount", "repeatDur", "fill",
	"restart", "restartDefault", "endsync", "min", "max"};

    private Hashtable timing = new Hashtable();
    private String region = null;
    private Hashtable transformNames = new Hashtable();
    private Hashtable switchNames = new Hashtable();

    public final TimingValue getBegin() {
	return (TimingValue)timing.get("begin");
    }

    /**
     * The timing attributes given, by name.
     */
    public final Hashtable getTiming() {
	return timing;
    }

    /**
     * A begin or end that cannot be used is reported with the reason and left out.
     */
    public boolean setAttribute(String name, String value) {
	if (super.setAttribute(name, value))
	    return true;
	if (name.equals("begin") || name.equals("end")) {
	    TimingValue time = new TimingValue(getIdMap(), value);
	    if (time.getType() == 0) {
		StringBuffer user = new StringBuffer(getNode().getNodeName());
		if (getId() != null)
		    user.append(" id=\"").append(getId()).append("\"");
		reportError(2, 0, MessageFormat.format(messages.getString("d"),
			new Object[] {user.toString(), time.getMessage()}), getNode(), name);
	    } else {
		timing.put(name, time);
	    }
	    return true;
	}
	for (int i = 0; i < timingNames.length; i++) {
	    if (timingNames[i].equals(name)) {
		timing.put(name, value);
		return true;
	    }
	}
	if (name.equals("region")) {
	    region = value;
	    return true;
	}
	return false;
    }

    /**
     * The node the element's content is inserted into: its region's when it names one, else the
     * one its parent names; null when neither names one.
     */
    public final NodeRef getContainer() {
	if (region != null && getIdMap().get(region) instanceof RegionElement)
	    return (NodeRef)getIdMap().get(region);
	return getParent() instanceof NodeRef ? (NodeRef)getParent() : null;
    }

    public final String getValueText(ElasReference ref) {
	return nameFor(transformNames, ref, 5);
    }

    public final String getVisibilityText(ElasReference ref) {
	return nameFor(switchNames, ref, 5);
    }

    /**
     * One name of the kind per reference, given out when first asked for.
     */
    protected final String nameFor(Hashtable names, ElasReference ref, int kind) {
	String name = (String)names.get(ref);
	if (name == null) {
	    name = IdManager.getId(kind);
	    names.put(ref, name);
	}
	return name;
    }
}
