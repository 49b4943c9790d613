package unnamed;

/**
 * The first interval of an element in the simple timing tree, as TimeGraphPlayer reports it: its
 * observed begin and end, and the events they wait for when they are not fixed.
 */
public class EventInterval {

    private TimeValue2 observedBegin = null;
    private TimeValue2 observedEnd = null;
    private TimeValue2 beginEvent = null;
    private TimeValue2 endEvent = null;
    private TimeValue2 simpleDur = null;
    private ElasReference stats = null;
    private ElasReference parentStats = null;

    public EventInterval() {
    }

    public final void setObservedBegin(TimeValue2 t) {observedBegin = t;}
    public final void setObservedEnd(TimeValue2 t) {observedEnd = t;}
    public final void setBeginEvent(TimeValue2 t) {beginEvent = t;}
    public final void setEndEvent(TimeValue2 t) {endEvent = t;}
    public final void setSimpleDur(TimeValue2 t) {simpleDur = t;}
    public final void setStats(ElasReference r) {stats = r;}
    public final void setParentStats(ElasReference r) {parentStats = r;}

    public final TimeValue2 getObservedBegin() {return observedBegin;}
    public final TimeValue2 getBeginEvent() {return beginEvent;}
    public final TimeValue2 getEndEvent() {return endEvent;}
    public final TimeValue2 getSimpleDur() {return simpleDur;}
    public final ElasReference getElasId() {return stats;}
    public final ElasReference getParentElasId() {return parentStats;}

    /**
     * The simple tree keeps no fill, so the element leaves the scene at its observed end.
     */
    public final TimeValue2 getFillEndTime() {
	return observedEnd;
    }

    /**
     * Remove (1), the only fill the simple tree has.
     */
    public final int getFillType() {
	return 1;
    }

    /**
     * Observed end minus observed begin when both are definite, indefinite (9) otherwise.
     */
    public final TimeValue2 getDuration() {
	if (observedBegin == null || observedEnd == null
	    || observedBegin.getType() != 1 || observedEnd.getType() != 1)
	    return new TimeValue2(9);
	return new TimeValue2(1, observedEnd.getMillis() - observedBegin.getMillis());
    }
}
