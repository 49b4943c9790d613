package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * One active interval of a life cycle, read from its IntervalRecord (kind 0) and the fill record
 * after it, with every time as a TimeValue2. The computed begin is where the interval began; the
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

    public final TimeValue2 getComputedBeginTime() {
	return toTimeValue2(record.getBegin());
    }

    public final TimeValue2 getObservedBeginTime() {
	return toTimeValue2(record.getObservedBegin());
    }

    public final TimeValue2 getActiveEndTime() {
	return toTimeValue2(activeEnd());
    }

    public final TimeValue2 getActiveDuration() {
	return toTimeValue2(TimeValue.subtract(activeEnd(), record.getBegin()));
    }

    /**
     * The observed begin plus the active duration: with an observed begin later than the
     * computed one, the end the interval has when it runs whole from there.
     */
    public final TimeValue2 getComputedEndTime() {
	return toTimeValue2(TimeValue.add(record.getObservedBegin(),
					  TimeValue.subtract(activeEnd(), record.getBegin())));
    }

    /**
     * Where the fill after the interval ended, indefinite for a fill still on; without a fill,
     * the active end.
     */
    public final TimeValue2 getFillEndTime() {
	if (fill == null)
	    return getActiveEndTime();
	if (fill.getObservedEnd().isResolved())
	    return toTimeValue2(fill.getObservedEnd());
	return toTimeValue2(fill.getEnd());
    }

    /**
     * The fill kind, an index into TimingElement.fillNames; remove (1) without a fill.
     */
    public final int getFillType() {
	return fill == null ? 1 : fill.getKind();
    }

    public final TimeValue2 getIntrinsicDuration() {
	return toTimeValue2(record.getIntrinsicDur());
    }

    /**
     * The intrinsic duration, or when that is not known the first simple duration played.
     */
    public final TimeValue2 getComputedIntrinsicDur() {
	if (record.getIntrinsicDur().isResolved() || record.getSimpleDurs().isEmpty())
	    return getIntrinsicDuration();
	return toTimeValue2((TimeValue)record.getSimpleDurs().firstElement());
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
	    result.add(toTimeValue2(at));
	}
	return result;
    }

    public final Vector getSimpleDurations() {
	Vector result = new Vector();
	for (Enumeration e = record.getSimpleDurs().elements(); e.hasMoreElements();)
	    result.add(toTimeValue2((TimeValue)e.nextElement()));
	return result;
    }

    public final Vector getElasIds() {
	return record.getElasids();
    }

    // IntervalRecord holds the SMIL min as its end limit and the SMIL max as its begin limit.
    public final TimeValue2 getMin() {
	return toTimeValue2(record.getEndLimit());
    }

    public final TimeValue2 getMax() {
	return toTimeValue2(record.getBeginLimit());
    }

    private final TimeValue activeEnd() {
	if (record.getObservedEnd().isResolved())
	    return record.getObservedEnd();
	return record.getEnd();
    }

    /**
     * Null or unresolved gives type 0, definite type 1, indefinite type 9.
     */
    static TimeValue2 toTimeValue2(TimeValue value) {
	if (value == null || !value.isResolved())
	    return new TimeValue2(0);
	if (!value.isDefinite())
	    return new TimeValue2(9);
	try {
	    return new TimeValue2(1, value.getMillis());
	} catch (Exception e) {
	    return new TimeValue2(0);
	}
    }
}
