package unnamed;

import java.util.Enumeration;

/**
 * Trace output of the times the time graph gave an element.
 */
public final class DebugHelper {

    /**
     * When trace is set, sends one debug message per life cycle of the element, with its active
     * intervals' begin and duration.
     */
    public static void logTiming(ElementBase element, String where, boolean trace) {
	if (!trace)
	    return;
	AlroFenConverter converter = element.getOutput();
	Enumeration e = converter.getTimingModel().getLifeCycles(element.getUid()).elements();
	while (e.hasMoreElements()) {
	    StringBuffer buf = new StringBuffer(where).append(" - ").append(element);
	    Enumeration a = ((LifeCycle)e.nextElement()).getActiveIntervals().elements();
	    while (a.hasMoreElements()) {
		ActiveInterval interval = (ActiveInterval)a.nextElement();
		buf.append(" [").append(interval.getComputedBeginTime()).append(", ")
		    .append(interval.getActiveDuration()).append("]");
	    }
	    converter.fireMessage(new LogEvent(converter, 1, 0, buf.toString()));
	}
    }
}
