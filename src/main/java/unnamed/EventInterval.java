package unnamed;

/**
 * The first interval of an element in the simple timing tree, as TimeGraphPlayer reports it: its
 * observed begin and end, and the events they wait for when they are not fixed.
 */
public class EventInterval {

    private TimingValue observedBegin = null;
    private TimingValue observedEnd = null;
    private TimingValue beginEvent = null;
    private TimingValue endEvent = null;
    private TimingValue simpleDur = null;
    private ElasReference stats = null;
    private ElasReference parentStats = null;

    public EventInterval() {
    }

    public final void setObservedBegin(TimingValue t) {observedBegin = t;}
    public final void setObservedEnd(TimingValue t) {observedEnd = t;}
    public final void setBeginEvent(TimingValue t) {beginEvent = t;}
    public final void setEndEvent(TimingValue t) {endEvent = t;}
    public final void setSimpleDur(TimingValue t) {simpleDur = t;}
    public final void setStats(ElasReference r) {stats = r;}
    public final void setParentStats(ElasReference r) {parentStats = r;}

    public final TimingValue getObservedBegin() {return observedBegin;}
    public final TimingValue getBeginEvent() {return beginEvent;}
    public final TimingValue getEndEvent() {return endEvent;}
    public final TimingValue getSimpleDur() {return simpleDur;}
    public final ElasReference getElasId() {return stats;}
    public final ElasReference getParentElasId() {return parentStats;}

    /**
     * The simple tree keeps no fill, so the element leaves the scene at its observed end.
     */
    public final TimingValue getFillEndTime() {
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
    public final TimingValue getDuration() {
	if (observedBegin == null || observedEnd == null
	    || observedBegin.getType() != 1 || observedEnd.getType() != 1)
	    return new TimingValue(9);
	return new TimingValue(1, observedEnd.getMillis() - observedBegin.getMillis());
    }
}
