package unnamed;

/**
 * Names one repeat of one active interval of one life cycle of an element: the element id (its
 * uid), then the indexes into the life cycles, their active intervals and their simple durs.
 * Equal references are equal in all four parts, so they serve as Hashtable keys.
 */
public class ElasReference {

    private final Integer elementId;
    private final Integer lifeCycleIndex;
    private final Integer activeIntervalIndex;
    private final Integer repeatIndex;

    public ElasReference(Integer elementId, Integer lifeCycleIndex,
			 Integer activeIntervalIndex, Integer repeatIndex) {
	this.elementId = elementId;
	this.lifeCycleIndex = lifeCycleIndex;
	this.activeIntervalIndex = activeIntervalIndex;
	this.repeatIndex = repeatIndex;
    }

    public final Integer getElementId() {
	return elementId;
    }

    public final int getLifeCycleIndex() {
	return lifeCycleIndex.intValue();
    }

    public final int getActiveIntervalIndex() {
	return activeIntervalIndex.intValue();
    }

    public final int getRepeatIndex() {
	return repeatIndex.intValue();
    }

    public final boolean equals(Object o) {
	if (!(o instanceof ElasReference))
	    return false;
	ElasReference r = (ElasReference)o;
	return elementId.equals(r.elementId) && lifeCycleIndex.equals(r.lifeCycleIndex)
	    && activeIntervalIndex.equals(r.activeIntervalIndex) && repeatIndex.equals(r.repeatIndex);
    }

    public final int hashCode() {
	return ((elementId.hashCode() * 31 + lifeCycleIndex.hashCode()) * 31
		+ activeIntervalIndex.hashCode()) * 31 + repeatIndex.hashCode();
    }

    /**
     * For example 3.0.1.2 for element 3, life cycle 0, active interval 1, repeat 2.
     */
    public final String toString() {
	return elementId + "." + lifeCycleIndex + "." + activeIntervalIndex + "." + repeatIndex;
    }
}
