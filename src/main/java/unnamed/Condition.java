package unnamed;

import java.util.HashSet;
import java.util.Set;

/**
 * One begin or end condition of a timing element, made by AttributeMapperBase from a TimingValue.
 * Types: 0 indefinite; 1 the sync base's begin, 2 its end; 3 its beginEvent, 4 its endEvent;
 * 5 its activateEvent, 7 its inBoundsEvent, 8 its outOfBoundsEvent. Offsets count from the
 * parent's begin through a type 1 condition on the parent, which resolves anew at each reset.
 * Types 5, 7 and 8 wait for a user event, so they stay pending: playing never resolves them.
 */
public class Condition {

    private int type;
    private TimingElement syncBase;
    private long offset;
    private boolean endSync;
    private boolean onReset;

    // instance times this condition has put into the owner's instance map
    private HashSet matches = new HashSet();
    private TimeValue match = null;

    /**
     * endSync marks a condition of the end attribute. onReset marks an offset from the parent's
     * begin, taken again from the current time whenever the owner is reset.
     */
    public Condition(int type, TimingElement syncBase, long offset, boolean endSync, boolean onReset) {
	this.type = type;
	this.syncBase = syncBase;
	this.offset = offset;
	this.endSync = endSync;
	this.onReset = onReset;
    }

    public final int getType() {
	return type;
    }

    public final TimingElement getSyncBase() {
	return syncBase;
    }

    /**
     * The uid of the sync base, null without one.
     */
    public final Integer getElementId() {
	return syncBase == null ? null : syncBase.getPriority();
    }

    /**
     * 1 for the sync base's begin (types 1 and 3), 2 for its end (2 and 4), 0 otherwise.
     */
    public final int getSyncEvent() {
	if (type == 1 || type == 3)
	    return 1;
	if (type == 2 || type == 4)
	    return 2;
	return 0;
    }

    public final long getOffset() {
	return offset;
    }

    public final void setOffset(long offset) {
	this.offset = offset;
    }

    public final Set getMatches() {
	return matches;
    }

    public final void setMatches(HashSet matches) {
	this.matches = matches;
    }

    public final TimeValue getMatch() {
	return match;
    }

    public final void setMatch(TimeValue match) {
	this.match = match;
    }

    public final boolean isSyncBased() {
	return type == 1 || type == 2;
    }

    public final boolean isEventBased() {
	return type >= 3;
    }

    public final boolean isPending() {
	return type == 5 || type == 7 || type == 8;
    }

    public final boolean isIndefinite() {
	return type == 0;
    }

    public final boolean isEndSync() {
	return endSync;
    }

    public final boolean resolvesOnReset() {
	return onReset;
    }

    public final String toString() {
	return "type=" + type + " syncbase=" + getElementId() + " offset=" + offset
	    + " matches=" + matches;
    }
}
