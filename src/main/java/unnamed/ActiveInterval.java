package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * One active interval of a life cycle, read from its IntervalRecord (kind 0) and the fill record
 * after it, with every time as a TimingValue. The computed begin is where the interval began; the
 * observed begin is where it was seen to begin, later when its parent reset it after that time.
 * An interval still running when playing stopped has an indefinite end.
 */
public class ActiveInterval {

    private LifeCycle lifeCycle;
    private IntervalRecord record;
    private IntervalRecord fill = null;

    public ActiveInterval(LifeCycle lifeCycle, IntervalRecord record) {
	this.lifeCycle = lifeCycle;
	this.record = record;
    }

    public final void setFill(IntervalRecord fill) {
	this.fill = fill;
    }

    public final LifeCycle getTimeContainer() {
	return lifeCycle;
    }

    public final TimingValue getComputedBeginTime() {
	return toTimingValue(record.getBegin());
    }

    public final TimingValue getObservedBeginTime() {
	return toTimingValue(record.getObservedBegin());
    }

    public final TimingValue getActiveEndTime() {
	return toTimingValue(activeEnd());
    }

    public final TimingValue getActiveDuration() {
	return toTimingValue(TimeValue.subtract(activeEnd(), record.getBegin()));
    }

    /**
     * The observed begin plus the active duration: with an observed begin later than the
     * computed one, the end the interval has when it runs whole from there.
     */
    public final TimingValue getComputedEndTime() {
	return toTimingValue(TimeValue.add(record.getObservedBegin(),
					  TimeValue.subtract(activeEnd(), record.getBegin())));
    }

    /**
     * Where the fill after the interval ended, indefinite for a fill still on; without a fill,
     * the active end.
     */
    public final TimingValue getFillEndTime() {
	if (fill == null)
	    return getActiveEndTime();
	if (fill.getObservedEnd().isResolved())
	    return toTimingValue(fill.getObservedEnd());
	return toTimingValue(fill.getEnd());
    }

    /**
     * The fill kind, an index into TimingElement.fillNames; remove (1) without a fill.
     */
    public final int getFillType() {
	return fill == null ? 1 : fill.getKind();
    }

    public final TimingValue getIntrinsicDuration() {
	return toTimingValue(record.getIntrinsicDur());
    }

    /**
     * The intrinsic duration, or when that is not known the first simple duration played.
     */
    public final TimingValue getComputedIntrinsicDur() {
	if (record.getIntrinsicDur().isResolved() || record.getSimpleDurs().isEmpty())
	    return getIntrinsicDuration();
	return toTimingValue((TimeValue)record.getSimpleDurs().firstElement());
    }

    /**
     * Each repeat after the first begins where the simple durations before it end.
     */
    public final Vector getRepeatTimes() {
	Vector result = new Vector();
	TimeValue at = record.getActiveDur().isResolved() ? record.getActiveDur() : record.getBegin();
	Vector durs = record.getSimpleDurs();
	for (int i = 0; i < durs.size() - 1; i++) {
	    at = TimeValue.add(at, (TimeValue)durs.elementAt(i));
	    result.add(toTimingValue(at));
	}
	return result;
    }

    public final Vector getSimpleDurations() {
	Vector result = new Vector();
	for (Enumeration e = record.getSimpleDurs().elements(); e.hasMoreElements();)
	    result.add(toTimingValue((TimeValue)e.nextElement()));
	return result;
    }

    public final Vector getElasIds() {
	return record.getElasids();
    }

    // IntervalRecord holds the SMIL min as its end limit and the SMIL max as its begin limit.
    public final TimingValue getMin() {
	return toTimingValue(record.getEndLimit());
    }

    public final TimingValue getMax() {
	return toTimingValue(record.getBeginLimit());
    }

    private final TimeValue activeEnd() {
	if (record.getObservedEnd().isResolved())
	    return record.getObservedEnd();
	return record.getEnd();
    }

    /**
     * Null or unresolved gives type 0, definite type 1, indefinite type 9.
     */
    static TimingValue toTimingValue(TimeValue value) {
	if (value == null || !value.isResolved())
	    return new TimingValue(0);
	if (!value.isDefinite())
	    return new TimingValue(9);
	try {
	    return new TimingValue(1, value.getMillis());
	} catch (Exception e) {
	    return new TimingValue(0);
	}
    }
}
