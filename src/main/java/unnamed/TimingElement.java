/*
 * Runs one node of a timing tree through dead (0), active (1) and waiting (2) states, choosing
 * intervals from begin and end instance times and recording what actually played. Conditions in
 * instanceLists put their times into the two TimeKeyedMaps. findNextInterval pairs the first
 * usable begin key with an end from nextEndInstance and bounds it through computeDursWith, using
 * simple duration, speed, repeatDur, min and max. updateState is the sampling callback that
 * starts, repeats or ends intervals, and every step calls scheduleSample so the context samples
 * again at the next milestone. Interval news flows to beginDependents and endDependents through
 * the notify methods, whose receivers refresh their own instance times in onNewInterval,
 * onIntervalChanged and onIntervalDeleted. currentRecord is only created by reset, and
 * startInterval, startFill and stopWith dereference it, so reset has to run before an interval can
 * start.
 */
package unnamed;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

/**
 * Extends TimeNode, which supplies the context, priority, parent, child enumeration and log used
 * throughout; parents and children are cast to TimingElement everywhere, so a node of another type
 * in the tree raises ClassCastException at those casts.
 */
public class TimingElement extends TimeNode {
    // logging control
    private static boolean traceEnabled = false;

    // state constants
    public static final String[] stateNames = {"dead","active","waiting"};

    // fill, restart attribute constants
    public static final String[] fillNames = {"default","remove","freeze","hold","transition","auto","inherit"};
    /**
     * Indexed by restart codes; the logic below only tests restart against 1 (always) and 3
     * (never), and setRestart maps 0 and 4 onto restartDefault.
     */
    public static final String[] restartNames = {"default","always","whenNotActive","never","inherit"};

    // Sync constants
    public static final String[] syncTypeNames = {"media","last","all","first","id"};

    // min, max
    public static final String[] minTypeNames = {"unspecified","timeValue","media"};
    /**
     * The duration math in computeDursWith reads minValue and maxValue directly; the type codes
     * are only stored and exposed through getMinType and getMaxType.
     */
    public static final String[] maxTypeNames = {"timeValue","media"};

    // local attributes set by setters and used by updateState
    private int durType = 0;               // 0:auto; 1:timevalue; 2:media duration
    private TimeValue durValue = new TimeValue();
    /**
     * speedSet enables the iteration limit in computeIntermediateDur; setSpeed accepts only
     * positive values and setReverse sets speedSet without changing speed.
     */
    private boolean speedSet = false;
    private float speed = 1.0f;
    private boolean reverse = false;
    /**
     * When hasRepeatDur is true, repeatDur becomes one of the upper bounds in
     * computeIntermediateDur.
     */
    private boolean hasRepeatDur = false;
    private TimeValue repeatDur = new TimeValue();
    /**
     * Read in nextEndInstance and onNewInterval, where 1 lets a later begin cut the current
     * interval, and in endCurInterval, findNextInterval and recomputeWaitingInterval, where 3
     * stops any further interval.
     */
    private int restart = 1; 				// 0:default; 1:always; 2:whenNotActive; 3:never
    private int restartDefault = 1;     // cannot be 0:default
    /**
     * startFill reads this: 1 records no fill, 3 is recorded as kind 2, and 2 or 4 allow a
     * previous sequence sibling's fill to be cut by stopFillBySibling.
     */
    private int fill = 5;                  // 0:default; 1:remove; 2:freeze; 3:hold; 4:transition; 5:auto; 6:inherit
    private int fillDefault = 5;        // cannot be 0:default
    private int maxType = 0;				// 0:timeValue; 1:media duration
    /**
     * hasMax only decides whether startInterval copies maxValue onto the IntervalRecord as its end
     * limit; computeDursWith applies maxValue whether or not it was set.
     */
    private boolean hasMax = false;
    private TimeValue maxValue = new TimeValue(0L);
    /**
     * Like hasMax, hasMin only gates the begin limit written to the IntervalRecord; minValue
     * starts indefinite and always takes part in computeDursWith.
     */
    private boolean hasMin = false;
    private int minType = 0;               // "unspecified"
    private TimeValue minValue = new TimeValue("indefinite");
    /**
     * Changed only through setSyncModeWithId, which ignores a call that repeats the current mode.
     */
    private int syncMode = 0;			// 0:media; 1:last; 2:all; 3:first; 4:id
    /**
     * Compared with each child's priority in isContainerEnded when syncMode is 4.
     */
    private Integer syncId = new Integer(-1);

    // local attributes that are synchronized with other timing elements
    private Vector[] instanceLists = {new Vector(),new Vector()};  // 0: begin; 1: end
    /**
     * Elements told about every interval change by the notify methods; both vectors are walked, so
     * an element listed in both receives each notice twice.
     */
    private Vector beginDependents = new Vector();      // TimingElements that refers to here in their begin conditions
    private Vector endDependents = new Vector();

    // maps begin and end instance times to Condition threads. 0:begin; 1:end
    private TimeKeyedMap[] instanceMaps = {new TimeKeyedMap(),new TimeKeyedMap()};
    /**
     * Filled lazily by cachedSyncOffset and cleared in reset, so cached offsets last one life
     * cycle.
     */
    private HashMap syncOffsetCache = new HashMap(); // maps time to expanded time to root
    /**
     * One LifeCycleRecord per reset; its size minus one is the record index placed in every
     * ElasReference.
     */
    private Vector intervalHistory = new Vector();  // of LifeCycleRecord

    // flags for states and behavior.
    private LifeCycleRecord currentRecord = null;
    private IntervalRecord currentActive = null;
    private IntervalRecord fillInterval = null;
    private boolean filling = false;
    /**
     * Only startInterval sets 1 and only stopWith sets 0; every other transition goes to 2.
     */
    private int state = 0;   // 0: dead; 1: active; 2: waiting
    /**
     * simpleDur and implicitDur are cleared in startInterval and refilled lazily by
     * resolveSimpleDur and computeImplicitDur; naturalEnd is refreshed on each active sample in
     * updateState.
     */
    private TimeValue intrinsicDur = new TimeValue();   // intrinsic duration
    private TimeValue implicitDur = new TimeValue();
    private TimeValue simpleDur = new TimeValue();         // simple duration
    private TimeValue naturalEnd = new TimeValue();  // the time that the simple duration ends


    /**
     * The interval being waited on or played; null after a search found nothing or after an
     * interval ended under restart never.
     */
    private TimeSpan currentInterval = null;
    /**
     * iterations counts completed simple durations and iterationDur is the time from interval
     * begin to the start of the current one, so begin + iterationDur + simpleDur is the next
     * milestone in updateState.
     */
    private int iterations = 0;
    private TimeValue iterationDur = new TimeValue(0L);
    /**
     * Set by startInterval and cleared by reset; fills are only recorded, and siblings only
     * stopped, according to this flag.
     */
    private boolean started = false;
    /**
     * Time of the last reset; observed begins earlier than this are clamped up to it when
     * recorded.
     */
    private TimeValue resetTime = new TimeValue();

    /**
     * Lower bound for recomputeWaitingInterval: -Long.MAX_VALUE right after reset, then the time
     * the last interval stopped.
     */
    private TimeValue searchFrom = new TimeValue();
    /**
     * Last time passed to scheduleSample; interval end changes are rescheduled only if they fall
     * before it.
     */
    private TimeValue nextSampleTime = new TimeValue(0L);

    /**
     * Set by stopFillBySibling; the next startFill consumes it instead of recording a fill.
     */
    private boolean fillPending = false;
    /**
     * Memo for isEndSyncActive: once endCacheValid is true, endActive is returned without scanning
     * the end conditions again.
     */
    private boolean endCacheValid = false;
    private boolean endActive = false;

    // bounds set on this element and the bounds in use
    private FillSpec localBounds = new FillSpec(new int[1],new int[1]);
    private FillSpec bounds = new FillSpec(new int[1],new int[1]);

    /**
     * Delegates with a null context, priority -1 and a null parent.
     */
    public TimingElement() {
        this(null,new Integer(-1),null);
    }

    public TimingElement(AttributeMapperBase context, Integer priority, TimeNode parent) {
        super(context, priority, parent);
    }

    /**
     * Adds times from source's new interval to each condition based on source: sync event 1 uses
     * the new begin plus the condition's offset, event 2 the new end plus the offset. Returns true
     * only when some time was not already a key, e.g. begin 5000 with offset 200 adds 5200 and
     * reports new only if no condition had 5200 yet. An indefinite new begin skips the begin list
     * but still lets the end list register.
     */
    private final boolean registerInstances(TimingElement source, TimeSpan newInterval, boolean isBegin) {
        // take a look to see if I has a condition to register
        if(isBegin && !newInterval.getBegin().isDefinite())
            return false;  // the begin of the new interval is not definite
        boolean newValue = false;

        Vector instances = isBegin?instanceLists[0]:instanceLists[1];
        TimeKeyedMap map = isBegin?instanceMaps[0]:instanceMaps[1];

        Enumeration e1 = instances.elements();
        while(e1.hasMoreElements()) {
            Condition cond = (Condition)(e1.nextElement());
            TimingElement cParent = cond.getSyncBase();  // the source of the sync reference
            if(cParent == source) {
                if(cond.getSyncEvent() == 1) {
                    TimeValue check = TimeValue.add(newInterval.getBegin(),new TimeValue(cond.getOffset()));
                    cond.getMatches().add(check);
                    // Checked before addValue, because afterwards the key is always present.
                    if(!map.containsKey(check)) {
                        newValue = true;
                    }
                    map.addValue(check,cond);
                    // The latest match is the one updateInstances later moves and
                    // removeInstancesOf drops.
                    cond.setMatch(check);
                } else if(cond.getSyncEvent() == 2) {
                    TimeValue check = TimeValue.add(newInterval.getEnd(),new TimeValue(cond.getOffset()));
                    // add the instance time to the match set
                    cond.getMatches().add(check);
                    if(!map.containsKey(check)) {
                        newValue = true;
                    }
                    map.addValue(check,cond);
                    cond.setMatch(check);
                }
            }
        }
        return newValue;
    }
    
    /**
     * Opens a new iteration: pushes an indefinite entry onto the active record's simple-duration
     * list, records an ElasReference to that slot, schedules the next sample, then resets each
     * child against that reference so children begin a fresh life cycle for every iteration. Needs
     * currentActive and currentRecord set and currentInterval non-null.
     */
    public final void beginSimpleDur() {
	if(traceEnabled)
	    log.println(getPriority()+" beginning a new simple dur");

	// endSimpleDur later removes this last entry and puts the measured length of the iteration in
	// its place.
	currentActive.getSimpleDurs().add(new TimeValue("indefinite"));
	// Each index is a size minus one taken after the additions above, so the reference points at
	// the record, active phase and iteration just created.
	ElasReference wRef = new ElasReference(getPriority(),
					       new Integer(intervalHistory.size()-1),
					       new Integer(currentRecord.getChildCount()-1),
					       new Integer(currentActive.getSimpleDurCount()-1));
	currentActive.getElasids().add(wRef);

        // The iteration end is cut at the interval end first, then at naturalEnd; e.g. now 1000,
        // simpleDur 3000 and interval end 2500 give a sample at 2500 rather than 4000.
        if(this.resolveSimpleDur().isDefinite()) {
            // schedule this time to end if within the interval
            TimeValue temp_simpleEndTime = TimeValue.add(getCurrentTime(),simpleDur);
            if(temp_simpleEndTime.greaterThan(currentInterval.getEnd()))
                scheduleSample(currentInterval.getEnd(),"end of current interval");
            else if(temp_simpleEndTime.greaterThan(naturalEnd))
                scheduleSample(naturalEnd,"natural end");
            else
                scheduleSample(temp_simpleEndTime,"end of a simple dur");
        } 
        else {
            // schedule the end of the current interval or at positive infinity (if none to schedule yet)
            if(naturalEnd.isDefinite())
                scheduleSample(naturalEnd,"natural end");
            else if(currentInterval.getEnd().isDefinite())
                scheduleSample(currentInterval.getEnd(),"end the current interval");
            else
                try {
                    // With nothing definite to wait for, a sample at Long.MAX_VALUE keeps one
                    // pending; any exception from the check is swallowed and nothing is scheduled.
                    if(currentInterval.getEnd().isIndefinite())
                        scheduleSample(new TimeValue(Long.MAX_VALUE),"indefinite end"); // positive infinity
                }
                catch(Exception e) {
                }
        }


        // Copied after resolveSimpleDur ran above, so the record holds the resolved value.
        currentActive.setSimpleDur(getSimpleDur());
        // Children receive wRef so their life-cycle records can be tied to this iteration.
        for(Enumeration kids = childElements(); kids.hasMoreElements();)
            ((TimingElement)(kids.nextElement())).reset(this,wRef);
        
    }

    
    /**
     * Converts the relative durations from computeDurs into absolute ends by adding beginTime in
     * place: begin 1000 with active 4000 and natural 3000 gives [5000, 4000]. Index 0 is the
     * active end, index 1 the natural end.
     */
    private final TimeValue[] boundedDurs(TimeValue beginTime) {
        TimeValue[] weinachten = computeDurs(beginTime);
        weinachten[0] = TimeValue.add(beginTime,weinachten[0]);
        weinachten[1] = TimeValue.add(beginTime,weinachten[1]);
        return weinachten;
    }

    /**
     * Same as boundedDurs but bounded by midEnd through computeDursWith; findNextInterval and
     * updateState use it whenever an end instance or current end exists.
     */
    private final TimeValue[] boundedDursBetween(TimeValue beginTime, TimeValue midEnd) {
        TimeValue[] weinachten = computeDursWith(beginTime,midEnd);
        weinachten[0] = TimeValue.add(beginTime,weinachten[0]);
        weinachten[1] = TimeValue.add(beginTime,weinachten[1]);
        return weinachten;
    }
                                    

    /**
     * Moves existing matches when source's interval changed: the begin or end plus offset is
     * recomputed and, if it differs from the stored match, replaces it in the match set and the
     * map. Conditions with no match stay untouched, since only registerInstances adds first
     * matches. Returns true if any time moved.
     */
    private final boolean updateInstances(TimingElement source, TimeSpan newInterval, boolean isBegin) {
        // take a look to see if I has a condition to update
        if(isBegin && !newInterval.getBegin().isDefinite())
            return false;  // the begin of the changed interval is not definite
        boolean changed = false;

        Vector instances = isBegin?instanceLists[0]:instanceLists[1];
        TimeKeyedMap map = isBegin?instanceMaps[0]:instanceMaps[1];

        Enumeration e1 = instances.elements();
        while(e1.hasMoreElements()) {
            Condition cond = (Condition)(e1.nextElement());
            TimingElement cParent = cond.getSyncBase();  // the source of the sync reference
            if(cParent == source) {
                TimeValue oldMatch = cond.getMatch();
                if(oldMatch != null) {       // this is a match
                    if(cond.getSyncEvent() == 1) {
                        TimeValue check = TimeValue.add(newInterval.getBegin(),new TimeValue(cond.getOffset()));
                        // Equal times skip the swap, so no change is reported and the map stays as
                        // is.
                        if(!check.equalTo(oldMatch)) {
                            changed = true;
                            cond.getMatches().remove(oldMatch);
                            cond.getMatches().add(check);
                            // Removal before addition keeps the condition filed under only the new
                            // time for this source interval.
                            map.removeValue(oldMatch,cond);
                            map.addValue(check,cond);
                            cond.setMatch(check);
                        }
                    } else if(cond.getSyncEvent() == 2) {
                        TimeValue check = TimeValue.add(newInterval.getEnd(),new TimeValue(cond.getOffset()));
                        if(!check.equalTo(oldMatch)) {
                            changed = true;
                            cond.getMatches().remove(oldMatch);
                            cond.getMatches().add(check);
                            map.removeValue(oldMatch,cond);
                            map.addValue(check,cond);
                            cond.setMatch(check);
                        }
                    }
                }
            } // end if is a match
        } // end while
        return changed;
    }

    /**
     * Reacts to a changed interval of a sync base. A moved begin only matters while waiting; a
     * moved end shortens an active interval through updateEnd or recomputes a waiting one. If both
     * moved while active, the end branch is the one taken.
     */
    public final void onIntervalChanged (TimingElement source, TimeSpan newInterval) {
        if(traceEnabled)
            log.println(getPriority()+" got change interval notice");

        if(source == null || newInterval == null)
            return;
        
        // update the instance lists and maps
        boolean newBegin = updateInstances(source, newInterval, true);
        boolean newEnd = updateInstances(source, newInterval, false);
        
        // Both updates ran before this test, so findNextInterval sees begin and end maps that are
        // already current.
        if(newBegin && (state == 2)) { // in waiting state
            if(traceEnabled)
                log.println(getPriority()+" begin changed");
            recomputeWaitingInterval();
        } else if(newEnd) {
            if(traceEnabled)
                log.println(getPriority()+" end changed");
            
            if(state == 1) {
                // if in started state and end time changed, update the end
                updateEnd();
            } else if(state == 2) {  // if waiting, recompute interval
                recomputeWaitingInterval();
            }
        }
    }

    /**
     * Requests a sample right now so the next updateState rechecks implicit duration and end sync
     * against the child's new state.
     */
    public final void onChildEnded() {
        if(traceEnabled)
            log.println(getPriority()+" a child has ended");
        scheduleSample(getCurrentTime(),"child has ended");
    }

    /**
     * For event-based conditions, every instance time leaves the map and the match set and match
     * are reset, so events recorded before an interval starts can't begin or end a later one.
     * Other conditions keep their times.
     */
    private final void clearStaleInstances(Vector instances, TimeKeyedMap map) {
        // go for each begin instances and clear the stale marks
        Enumeration e1 = instances.elements();
        while(e1.hasMoreElements()) {
            Condition cond = (Condition)(e1.nextElement());
            if(cond.isEventBased()) {
                // delete the stale token from matchset.
                Iterator dit = (cond.getMatches()).iterator();
                while(dit.hasNext()) {
                    TimeValue mbegin = (TimeValue)(dit.next());
                    map.removeValue(mbegin,cond);
                }
                cond.setMatches(new HashSet());
                cond.setMatch(null);
            }
        }

    }

    /**
     * computeDursWith with an indefinite midEnd, meaning no end instance bounds the interval.
     */
    public final TimeValue[] computeDurs(TimeValue simpleBeginTime) {
        return computeDursWith(simpleBeginTime,new TimeValue("indefinite"));
    }

    /**
     * Returns [active, natural] durations relative to simpleBeginTime. The available duration is
     * the span to midEnd when end sync governs and no dur, speed or repeatDur is set; otherwise it
     * is computeIntermediateDur, capped by the span to midEnd when that is definite. natural =
     * min(minValue, available) and active = max(maxValue, natural), except that active equals
     * natural under restart always when midEnd is a begin key. An unresolved available duration
     * leaves both as no-argument TimeValues.
     */
    public final TimeValue[] computeDursWith(TimeValue simpleBeginTime, TimeValue midEnd) {
        TimeValue activeDur = new TimeValue();
        TimeValue naturalDur = new TimeValue();
        TimeValue iad = new TimeValue();

        // 1. compute the dur available before the end
        TimeValue parDur;
        if(this.isEndSyncActive() && !(hasExplicitDur()|isSpeedSet()|hasRepeatDurSet())) {  // no scheduled end
            parDur = TimeValue.subtract(midEnd,simpleBeginTime);
        } else { // the element does not schedule its own end
            if(!midEnd.isDefinite())
                parDur = computeIntermediateDur();
            else {
                // E.g. intermediate 4000, midEnd 6000, begin 1000: candidates 4000 and 5000, so
                // the available duration is 4000.
                Vector dcond = new Vector();
                dcond.add(computeIntermediateDur());
                dcond.add(TimeValue.subtract(midEnd,simpleBeginTime));
                parDur = TimeValue.min(dcond);
            }
        }

	if(traceEnabled) 
	    log.println(getPriority()+" pad="+parDur);
        
        // if parent ends interval
        if(parDur.isResolved()) {
            // compute the iad of this element
            Vector candidates = new Vector();
            candidates.add(minValue);
            candidates.add(parDur);
            naturalDur = TimeValue.min(candidates);
            // compute the available dur
            if(restart == 1 && instanceMaps[0].containsKey(midEnd)) {  // restart always
                // midEnd being a begin key means nextEndInstance cut the interval at the next
                // begin, so maxValue is not allowed to push the end past it.
                activeDur = naturalDur; // no limit available when restart=true
            }
            else {
                Vector post_candidates = new Vector();  // push by max
                post_candidates.add(maxValue);
                post_candidates.add(naturalDur);
                activeDur = TimeValue.max(post_candidates);
            }
        }
        
	if(traceEnabled)
	    log.println(getPriority()+" activeDur="+activeDur+", naturalDur="+naturalDur);

        TimeValue weinachten[] = new TimeValue[2];
        weinachten[0] = activeDur;
        weinachten[1] = naturalDur;
        return weinachten;
    }

    
    /**
     * Returns implicitDur unchanged once resolved, until startInterval clears it. Mode 0 copies
     * getIntrinsicDur; other modes set it only when isContainerEnded is true, to the time elapsed
     * since the interval began, or 0 with no interval. Until then the cleared value is returned,
     * which keeps resolveSimpleDur recomputing on later samples.
     */
    public TimeValue computeImplicitDur() {
        if(traceEnabled)
            log.println(getPriority()+" computing implicit dur");
        
        // If the implicit dur is resolved. return
        if(this.implicitDur.isResolved()) {
            return implicitDur;
        }
        
        // determine the syncMode and compute the implicit dur 
        if(syncMode == 0) {  // the container is omni-present
            implicitDur = getIntrinsicDur();
	    if(traceEnabled)
		log.println(getPriority()+" implicit dur = intrinsic");
        } else { // non-omnipresent containers
            if(isContainerEnded()) {
                // E.g. interval begun at 2000 and container ended at 7500 gives an implicit
                // duration of 5500.
                if(currentInterval != null) 
		    implicitDur = TimeValue.subtract(getCurrentTime(),currentInterval.getBegin());
                else
                    implicitDur = new TimeValue(0L);
                if(traceEnabled)
                    log.println(getPriority()+" time container has ended");
            }
        } // end syncMode != 0

        if(traceEnabled)
            log.println(getPriority()+" implicitdur = "+implicitDur);
        return implicitDur;
    } // end computeImplicitDur
    

    /**
     * Duration from interval begin that dur, speed and repeatDur allow, before min, max and end
     * instances apply. A zero simple duration gives 0; with neither repeatDur nor speed set it is
     * the simple duration itself; otherwise it is the smallest of the iteration limit, repeatDur
     * and indefinite.
     */
    private final TimeValue computeIntermediateDur() {
        // relative time to the current beginTime
        if(traceEnabled)
            log.println(getPriority()+" computing intermediate active dur");

        // the first part: the simpleDur
        TimeValue simpleEndTime = resolveSimpleDur();

        // the second part: iterationLimit
        // the simpleDur has to multiply by the speed attribute
        
        TimeValue iterationLimit = null;
        if(this.isSpeedSet()) {
            if(this.isReverse()) {
                iterationLimit = new TimeValue("indefinite");
            }
            else {
                // With speed set and not reversed, speed acts as an iteration count: once
                // iterations reach it the limit is iterationDur, otherwise the unplayed part is
                // added. E.g. speed 2.5, one iteration done, iterationDur 4000, simpleDur 4000:
                // 4000 + 4000 × 1.5 = 10000.
                Float fiter = new Float( (float)(new Integer(iterations)).intValue() );
                if(speed <= fiter.floatValue())
                    iterationLimit = iterationDur;
                else {
                    iterationLimit = TimeValue.add(this.iterationDur,
                                                   TimeValue.scale(simpleDur,(speed-fiter.floatValue())));
                }
            }
        }
        else { // no speed
            iterationLimit = new TimeValue("indefinite"); // positive infinity
        }

        // the third part: the repeat dur
        TimeValue repeatEnd;
        if(this.hasRepeatDurSet()) {
            repeatEnd = this.repeatDur;
        } else {
            repeatEnd = new TimeValue("indefinite"); // positive infinity
        }

        TimeValue intdur = null;

        // Zero wins over repeat and speed, so a zero simple duration ends the intermediate
        // duration at once.
        if(simpleEndTime.equalTo(new TimeValue(0L))) {
            // simple dur is 0. 
            intdur = new TimeValue(0L); // deadline scheduled by this.beginSimpleDur() 
            
        } else if(!(this.hasRepeatDurSet() || this.isSpeedSet())) {
            // no repeatDur or speed. just do the simpleDur
            intdur = simpleEndTime;
        } 
        else {
            // the smallest of the iteration limit and the repeat end
            Vector iterCands = new Vector();
            iterCands.add(iterationLimit);
            iterCands.add(repeatEnd);
            iterCands.add(new TimeValue("indefinite"));
            
            intdur = TimeValue.min(iterCands);
        }
        if(traceEnabled) {
            log.println(getPriority()+" iad="+intdur);
        }
        return intdur;
    } // end computeIntermediateDur
      
    /**
     * Not final, unlike most accessors here, so a subclass can change the value syncMode 0 feeds
     * into the implicit duration.
     */
    public TimeValue getIntrinsicDur() {
        return intrinsicDur;
    }

    /**
     * Returns simpleDur unchanged once resolved. durType 0 gives indefinite when end sync is
     * active and neither repeatDur nor speed is set, otherwise the implicit duration; 1 assigns
     * the durValue reference itself; 2 the implicit duration; any other code leaves simpleDur as
     * it was.
     */
    public final TimeValue resolveSimpleDur() {
        if(traceEnabled)
            log.println(getPriority()+" computing simple dur");

        if(simpleDur.isResolved())
            return simpleDur;

        if(durType == 0) {
            if(this.isEndSyncActive() && !(this.hasRepeatDurSet()|this.isSpeedSet())) {
                simpleDur = new TimeValue("indefinite"); // positive infinity
		if(traceEnabled)
		    log.println(getPriority()+" simple dur = indefinite");
            } else {
                simpleDur = computeImplicitDur();
		if(traceEnabled)
		    log.println(getPriority()+" simple dur = implicit dur ="+simpleDur);
            }
        } else if(durType == 1) {
            simpleDur = durValue;
	    if(traceEnabled)
		log.println(getPriority()+" simple dur = time value = "+simpleDur);
        } else if(durType == 2) {
            // media duration: use the implicit duration
            simpleDur = computeImplicitDur();
	    if(traceEnabled)
		log.println(getPriority()+" simple dur = media (implicit) = "+simpleDur);
        } else {
	    if(traceEnabled)
		log.println(getPriority()+" invalid durtype="+durType);
        }
        return simpleDur;
    } // end resolveSimpleDur

    /**
     * Subtracts toAncestorTime of zero, the summed begin and iteration offsets of the ancestors
     * below fromElement, from beginTime. Null arguments give a no-argument TimeValue.
     */
    public final TimeValue syncOffset(TimingElement fromElement, TimeValue beginTime) {
        // this guy goes from self (child) to fromElement (ancestor)
        if(fromElement == null || beginTime == null)
            return new TimeValue();
        return TimeValue.subtract(beginTime,toAncestorTime(fromElement,new TimeValue(0L)));
    }

    /**
     * Offsets are taken against the root context and computed once per begin time per life cycle,
     * since reset clears the map.
     */
    public final TimeValue cachedSyncOffset(TimeValue beginTime) {
        if(!syncOffsetCache.containsKey(beginTime))
            syncOffsetCache.put(beginTime,syncOffset((TimingElement)getRootContext(),beginTime));
        return (TimeValue)(syncOffsetCache.get(beginTime));
    }

    /**
     * Climbs parents from this toward fromElement, adding each intermediate ancestor's
     * iterationDur and current interval begin; fromElement's own offsets are not added. E.g. time
     * 300, parent begun at 2000 with 4000 of finished iterations, grandparent fromElement: 6300. A
     * no-argument TimeValue comes back when an ancestor has no current interval or the climb runs
     * out of parents.
     */
    public final TimeValue toAncestorTime(TimingElement fromElement, TimeValue beginTime) {
        // sync to self time first, then go up level by level
        if(beginTime == null || fromElement == null)
            return new TimeValue();
        TimeValue result = new TimeValue(beginTime);
        // accumulate the begin offsets of the ancestors
        TimingElement ancestor,child;
        if (this == fromElement)
            return result;
        else {
            // now find if there is an ancestor
            child = this;
            ancestor = (TimingElement)(child.getParent());
            while(ancestor != fromElement) {
                if(ancestor != null) {
                    // ancestor is the parent of child
                    result = TimeValue.add(result,ancestor.getIterationDur());
                    TimeSpan ancestorInterval = ancestor.getCurrentInterval();
                    if(ancestorInterval == null) 
                        return new TimeValue();
                    else
                        result = TimeValue.add(result,ancestorInterval.getBegin());
                    child = ancestor;
                    ancestor = (TimingElement)(child.getParent());
                } else
                    return new TimeValue();
                
            }
        }
        return result;
    } // end toAncestorTime

    
    /**
     * Drops only each matching condition's latest match, from both the match set and the map;
     * earlier matches of the same condition stay registered.
     */
    private final void removeInstancesOf (TimingElement source, boolean isBegin) {
        Vector instances = isBegin?instanceLists[0]:instanceLists[1];
        TimeKeyedMap map = isBegin?instanceMaps[0]:instanceMaps[1];
        Enumeration e1 = instances.elements();
        while(e1.hasMoreElements()) {
            Condition cond = (Condition)(e1.nextElement());
            if( cond.getSyncBase() == source) {  // if this is a condition to the guy being deleted
                TimeValue oldMatch = cond.getMatch();
                if(oldMatch != null) {       // this is a match
                    cond.getMatches().remove(oldMatch);
                    map.removeValue(oldMatch,cond);
                    cond.setMatch(null);
                }
            }
        }
        
    }

    /**
     * Only instance times are removed; unlike the other notices no interval is recomputed, so the
     * current interval stays until the next search.
     */
    public final void onIntervalDeleted(TimingElement source) {
        if(traceEnabled)
            log.println(getPriority()+" got delete interval notice");

        if(source == null)
            return;
        // remove all begin instances of the source
        removeInstancesOf(source,true);
        // remove all end instances of the source
        removeInstancesOf(source,false);
    }
    
    public final boolean hasExplicitDur() {
        return (durType != 0);
    }
    
    /**
     * Closes the current interval: stopCurInterval records it and starts any fill. Under restart
     * never the element then waits with no interval; otherwise the next interval is searched from
     * now and either started at once or its begin scheduled. The parent is told in every case so
     * it can resample.
     */
    public final void endCurInterval() {
        if(traceEnabled) {
            log.println(getPriority()+" ending cur interval");
        }
        stopCurInterval();
        if(restart == 3) { // "never"
            currentInterval = null;
            state = 2;
        }
        else {  // not "never". computeNextInterval
   
            boolean skipZeroSizeInterval = false;

            // A zero-length interval ending now would be found again by a search starting at now;
            // the flag makes findNextInterval step past it.
            if(currentInterval.getDuration().equalTo(new TimeValue(0L))
               && currentInterval.getEnd().equalTo(this.getCurrentTime())) {
                // skip this zero size interval
                skipZeroSizeInterval = true;
            }

	    if(traceEnabled) 
		log.println(getPriority()+" in endCurInterval, skipZeroSizeInterval="+skipZeroSizeInterval);
            

            // use the current time as both prev time and 'now' to search for an interval that starts equalTo 'now'
            currentInterval = findNextInterval(getCurrentTime(),getCurrentTime(),skipZeroSizeInterval);
            if(currentInterval != null) {
                // current interval is something
                notifyNewInterval();
                // A begin equal to now also takes this branch, so it is started by the next sample
                // rather than here.
                if(currentInterval.getBegin().greaterOrEqual(getCurrentTime())) {
                    // the next interval is in the future. schedule the begin
                    state = 2;
                    scheduleSample(currentInterval.getBegin(),"start next interval");  // schedule the begin of next interval
                } else {
                    // start the next interval
                    startInterval();
                }
            } else {
                // next interval is null. go into the waiting state
                state = 2;
            }
        } // not 'never'
        TimingElement parent = (TimingElement) getParent();
        if(parent != null)
            parent.onChildEnded(); // register to parent to recompute end condition
    }

    /**
     * True if any end condition is event based; nextEndInstance then returns a no-argument
     * TimeValue instead of null when no end time is known.
     */
    private final boolean hasResolvedEndInstance() {
        // return true if at least one end instance is event based
        Enumeration e1 = instanceLists[1].elements();
        while(e1.hasMoreElements()) {
            Condition cond = (Condition)(e1.nextElement());
            if(cond.isEventBased())
                return true;
        }
        return false;
    }
    
    /**
     * Used when now equals naturalEnd but the active end is later: closes the iteration, stamps
     * the observed span, drops currentActive, samples again at the active end and starts a fill
     * for the remaining time.
     */
    public final void endNaturalInterval() {
	if(traceEnabled) 
	    log.println(getPriority()+" ending natural interval");

        endSimpleDur();
	currentActive.setObservedEnd(naturalEnd);
        if(currentInterval.getBegin().lessThan(resetTime))
            currentActive.setObservedBegin(resetTime);
        else
            currentActive.setObservedBegin(currentInterval.getBegin());
        currentActive = null;
        
        scheduleSample(currentInterval.getEnd(),"end of current interval");

        startFill();
    }

    /**
     * Replaces the last simple-duration entry with now - iterationDur - begin, then sets
     * iterationDur to now - begin and counts the iteration. E.g. begin 1000, iterationDur 3000,
     * now 6000: the iteration lasted 2000 and iterationDur becomes 5000. Children are stopped with
     * the reference of the closing iteration.
     */
    public final void endSimpleDur() {
	if(traceEnabled) 
	    log.println(getPriority()+" ending cur simple dur");

	TimeValue subSimpleDur = TimeValue.subtract(TimeValue.subtract(getCurrentTime(),iterationDur),currentInterval.getBegin());
	currentActive.getSimpleDurs().removeElementAt(currentActive.getSimpleDurs().size()-1);
	currentActive.getSimpleDurs().add(subSimpleDur);
        currentActive.setSimpleDur(getSimpleDur());

        iterationDur = TimeValue.subtract(getCurrentTime(),currentInterval.getBegin());
        iterations++;

        for(Enumeration e=childElements();e.hasMoreElements();)
            ((TimingElement)(e.nextElement())).stopWith((ElasReference)currentActive.getElasids().lastElement());
    }

    /**
     * True when any end condition reports end sync; the answer is computed on the first call and
     * reused afterwards.
     */
    public final boolean isEndSyncActive() {
        if(!endCacheValid) {
            boolean isHead = false;
            Enumeration e1 = instanceLists[1].elements();
            while(e1.hasMoreElements()) {
                Condition cond = (Condition)(e1.nextElement());
                if(cond.isEndSync()) {
                    isHead = true;break;
                }
            }
            if(isHead)
                endActive = true;
            else
                endActive = false;
            endCacheValid = true;
        }
        return endActive;
    }

    /**
     * Used when an interval began before now: whole iterations elapsed are offset / simpleDur,
     * iterationDur becomes that many simple durations, and the current iteration is opened like
     * beginSimpleDur but without resetting children. E.g. begin 1000, now 8500, simpleDur 3000:
     * offset 7500, 2 iterations, iterationDur 6000, next sample at 10000. Any exception abandons
     * the rest silently.
     */
    public final void computeIterations() {
        try {
            long offset = TimeValue.subtract(getCurrentTime(),currentInterval.getBegin()).getMillis();
	    if(traceEnabled) 
		log.println(getPriority()+" offset="+offset);

            try {
                // Long division by a zero simple duration throws, and any exception here leaves
                // iterations at 0.
                iterations = (int)(offset/resolveSimpleDur().getMillis());
            } catch(Exception e) {
                iterations = 0;
            }

	    if(traceEnabled) 
		log.println("completed iterations="+iterations);
            
            iterationDur = TimeValue.multiply(simpleDur,new TimeValue(iterations));   // may throw exception here

	    if(traceEnabled) 
		log.println("accIterationDur="+iterationDur);
        
            TimeValue intEnd = TimeValue.add(currentInterval.getBegin(),iterationDur);
            currentActive.setActiveDur(intEnd);

            currentActive.getSimpleDurs().add(new TimeValue("indefinite"));
            ElasReference wRef = new ElasReference(getPriority(),
                                                   new Integer(intervalHistory.size()-1),
                                                   new Integer(currentRecord.getChildCount()-1),
                                                   new Integer(currentActive.getSimpleDurCount()-1));
            currentActive.getElasids().add(wRef);
            currentActive.setSimpleDur(getSimpleDur());

            if(simpleDur.isDefinite()) { // need to end simpleDur
                // schedule the end of the current simple interval
                scheduleSample(TimeValue.add(intEnd,simpleDur),"end of simple interval");
            }
            else if(currentInterval.getEnd().isDefinite())
                // end of active interval definite, but end of simple interval indefinite
                scheduleSample(currentInterval.getEnd(),"end of active interval");
            else { // whole interval is indefinite...
                scheduleSample(new TimeValue(Long.MAX_VALUE),"indefinite");
            }
        }
        catch(Exception e) {
            // nothing todo
        }
    }

    /**
     * Called by a parent entering fill, so each child opens a fill record of its own.
     */
    private final void onSyncFill() {
        startFill();
    }

    public final int getIterations() {return iterations;}
    public final TimeValue getIterationDur() {return iterationDur;}
    /**
     * These return the live vectors and maps, so changes made through them are seen directly by
     * the interval search.
     */
    public final Vector getBeginInstances() {return instanceLists[0];}
    public final TimeKeyedMap getBeginMap() {return instanceMaps[0];}
    public final TimeSpan getCurrentInterval() { return currentInterval;}
    /**
     * Every time comparison in this class reads the clock of the context through this cast.
     */
    public final TimeValue getCurrentTime() { return ((AttributeMapperBase)getContext()).getTime();}
    public final TimeValue getDurValue() {return durValue;}
    public final int getDurType() {return durType;}
    public final Vector getEndInstances() {return instanceLists[1];}
    public final TimeKeyedMap getEndMap() {return instanceMaps[1];}
    public final Integer getSyncId() {return syncId;}
    public final int getSyncMode() {return syncMode;}
    public final Vector getEndDependents() {return endDependents;}
    public final int getFill() {return fill;}
    public final int getFillDefault() {return fillDefault;}
    public final FillSpec getBounds() {return bounds;}
    public final TimeValue getImplicitDur() {return implicitDur;}
    public final TimeValue getIntrinsicDurValue() {return intrinsicDur;}
    public final Vector getIntervalHistory() {return intervalHistory;}
    public final TimeValue getMinValue() {return minValue;}
    public final int getMinType() {return minType;}
    public final TimeValue getMaxValue() {return maxValue;}
    public final int getMaxType() {return maxType;}

    /**
     * Searches begin keys upward from `from`: a null or non-definite begin ends the search with
     * null; otherwise nextEndInstance supplies the end, and the active end (index 0) or, when a
     * later begin cut the interval, the natural end (index 1) is computed. A candidate is accepted
     * if it ends at or after now, unless a non-media element would start in the past. Rejected
     * candidates move `from` to end + 1 and retry, except that restart never returns null for an
     * interval already over.
     */
    private final TimeSpan findNextInterval(TimeValue from, TimeValue now, boolean skipZeroSizeInterval) {
        if(traceEnabled)
            log.println(getPriority()+" computing next interval from "+from+" and "+now);

        while(true) {
            TimeValue tempBegin = instanceMaps[0].ceilingKey(from);
            if(tempBegin == null || !tempBegin.isDefinite())
                return null;

            TimeValue[] ends = nextEndInstance(tempBegin);
            TimeValue tempEndInstance = ends[0];
            boolean endIsNextBegin = ends[1] != null;  // the end is cut by the next begin
            TimeValue tempEnd;

            // No end instance and no end sync: the end comes from durations alone.
            if(tempEndInstance == null && !isEndSyncActive()) {
                if(traceEnabled)
                    log.println(getPriority()+" no end specified, calculate active end with no end constraints");
                if(endIsNextBegin)
                    tempEnd = boundedDurs(tempBegin)[1];
                else
                    tempEnd = boundedDurs(tempBegin)[0];

                if(skipZeroSizeInterval) {
                    if(traceEnabled)
                        log.println(getPriority()+" in getnextactive interval, skipzerointerval="+skipZeroSizeInterval);
                    if(traceEnabled)
                        log.println(getPriority()+" tempbegin="+tempBegin+", tempend="+tempEnd);
                    if(tempEnd.equalTo(tempBegin)) {
                        if(traceEnabled)
                            log.println(getPriority()+" yes it's zero");
                        // Adding 1 puts ceilingKey beyond this begin, so the loop can't return the
                        // same empty interval again.
                        from = TimeValue.add(tempEnd,new TimeValue(1L));
                        continue;
                    }
                }
            } else {
                if(traceEnabled)
                    log.println(getPriority()+" calculate active end with end contraints");
                // With end sync active and no end instance, no interval can be formed at all.
                if(tempEndInstance == null)
                    return null;
                if(endIsNextBegin)
                    tempEnd = boundedDursBetween(tempBegin,tempEndInstance)[1];
                else
                    tempEnd = boundedDursBetween(tempBegin,tempEndInstance)[0];

                if(skipZeroSizeInterval) {
                    if(traceEnabled)
                        log.println(getPriority()+" in getnextactive interval, skipzerointerval="+skipZeroSizeInterval);
                    if(traceEnabled)
                        log.println(getPriority()+" tempbegin="+tempBegin+", tempend="+tempEnd);
                    if(tempEnd.equalTo(tempBegin)) {
                        if(traceEnabled)
                            log.println(getPriority()+" yes it's zero");
                        // try the next end instance after the zero size interval
                        TimeValue[] nextEnds = nextEndInstance(TimeValue.add(tempEnd,new TimeValue(1L)));
                        // Looks for an end beyond the empty span so the same begin may still form
                        // a non-empty interval.
                        TimeValue nextEndInstance = nextEnds[0];
                        boolean nextEndIsNextBegin = nextEnds[1] != null;
                        if(traceEnabled)
                            log.println(getPriority()+" next end after zero interval="+nextEndInstance);
                        if(nextEndInstance == null)
                            return null;
                        if(nextEndIsNextBegin)
                            tempEnd = boundedDursBetween(tempBegin,nextEndInstance)[1];
                        else
                            tempEnd = boundedDursBetween(tempBegin,nextEndInstance)[0];
                        if(tempEnd.equalTo(tempBegin)) {
                            if(traceEnabled)
                                log.println(getPriority()+" anther zero interval");
                            from = TimeValue.add(tempEnd,new TimeValue(1L));
                            continue;
                        }
                    }
                }
            }

            // E.g. now 5000: begin 4000 end 6000 is rejected for a non-media element and the
            // search resumes at 6001; begin 5000 end 6000 is accepted.
            if(tempEnd.greaterOrEqual(now)) {
                if(tempBegin.lessThan(now) && !(this instanceof MediaTimingElement)) {
                    if(traceEnabled)
                        log.println(getPriority()+" negative offset and not a media element!");
                    from = TimeValue.add(tempEnd,new TimeValue(1L));
                    continue;
                }
                if(traceEnabled)
                    log.println(getPriority()+" got a good interval");
                return new TimeSpan(tempBegin,tempEnd);
            }
            // Under restart never an interval already over is not replaced by a later one.
            if(restart == 3) {
                if(traceEnabled)
                    log.println(getPriority()+" got a bad interval and restart=never");
                return null;
            }
            from = TimeValue.add(tempEnd,new TimeValue(1L));
        }
    }

    /**
     * Returns [end, nextBegin]. The end is the end map's tailKey for beginTime; under restart
     * always a begin key from higherKey that comes sooner replaces it and is also put in slot 1,
     * telling callers to use the natural end. With still no end, a no-argument TimeValue is
     * returned if some end condition is event based or the end map is empty; otherwise null.
     */
    private final TimeValue[] nextEndInstance(TimeValue beginTime) {
        // [0]: the end instance; [1]: the next begin when it cuts the interval (restart=always)
        TimeValue end = instanceMaps[1].tailKey(beginTime);
        TimeValue nextBegin = null;
        if(restart == 1) {
            TimeValue candidate = instanceMaps[0].higherKey(beginTime);
            if(end == null) {
                end = candidate;
                nextBegin = end;
            } else if(candidate != null && candidate.lessThan(end)) {
                end = candidate;
                nextBegin = end;
            }
        }
        if(end == null && (hasResolvedEndInstance() || instanceMaps[1].isEmpty()))
            end = new TimeValue();
        TimeValue[] result = new TimeValue[2];
        result[0] = end;
        result[1] = nextBegin;
        return result;
    }

    public final float getSpeed() {return speed;}
    public final TimeValue getRepeatDur() {return repeatDur;}
    public final int getRestart() {return restart;}
    public final int getRestartDefault() {return restartDefault;}
    public final TimeValue getSimpleDur() {return simpleDur;}
    public final int getState() {return state;}  // getter for state
    public final Vector getBeginDependents() { return beginDependents;}
    public final boolean hasCurrentInterval(TimeValue time) {return currentInterval != null;}
    public final boolean isStarted() {return started;}
    /**
     * Counts both active (1) and dead (0) as true; only waiting returns false.
     */
    public final boolean isInActiveState() {return (state == 1) || (state == 0);}
    public final boolean isReverse() {return reverse;}

    /**
     * Registers times from source's new interval, then reacts: while active under restart always,
     * a new begin before the current end cuts the interval there; while waiting, the waiting
     * interval is recomputed; otherwise a new end shortens an active interval or recomputes a
     * waiting one.
     */
    public final void onNewInterval(TimingElement source, TimeSpan newInterval) {
        if(traceEnabled)
            log.println(getPriority()+" got new interval notice "+newInterval);

        if(source == null || newInterval == null)
            return;

        // register to all elements into instance lists and maps
        boolean newBegin = registerInstances(source, newInterval, true);
        boolean newEnd = registerInstances(source, newInterval, false);

        if(newBegin && (state == 1) && (restart == 1)) {
            // active and restart always: a new begin may cut the current interval
            boolean skipZeroSizeInterval = false;
            if(currentInterval.getDuration().equalTo(new TimeValue(0L))
               && currentInterval.getEnd().equalTo(getCurrentTime())) {
                skipZeroSizeInterval = true;
            }
            TimeSpan next = findNextInterval(getCurrentTime(),getCurrentTime(),skipZeroSizeInterval);
            // E.g. current interval 1000 to 9000, search from now 3000 finds a begin at 4000: the
            // end becomes 4000 and dependents are told.
            if(next != null && next.getBegin().lessThan(currentInterval.getEnd())) {
                currentInterval.setEnd(next.getBegin());
                notifyIntervalChanged();
                // Rescheduling only when the new end is earlier keeps a sooner pending milestone
                // in place.
                if(currentInterval.getEnd().lessThan(nextSampleTime))
                    scheduleSample(currentInterval.getEnd(),"changed interval end time");
            }
        } else if(newBegin && (state == 2)) {
            recomputeWaitingInterval();
        } else if(newEnd) {
            if(state == 1) {
                updateEnd();
            } else if(state == 2) {
                recomputeWaitingInterval();
            }
        }
    }

    /**
     * Each call overwrites nextSampleTime with this time, not the earliest pending one, before the
     * context is asked to sample this element then.
     */
    public final void scheduleSample(TimeValue time, String reason) {
        if(traceEnabled)
            log.println(getPriority()+" next sampling at "+time+" "+reason);
        nextSampleTime = time;
        ((AttributeMapperBase)getContext()).scheduleSample(this,time);
    }

    /**
     * Reruns the search from the current begin and accepts it only when the begin is the same and
     * the end is earlier yet not past, so an active interval can shrink here but never grow.
     */
    private final void updateEnd() {
        if(state != 1)
            return;
        boolean skipZeroSizeInterval = false;
        if(currentInterval.getDuration().equalTo(new TimeValue(0L))
           && currentInterval.getEnd().equalTo(getCurrentTime())) {
            skipZeroSizeInterval = true;
        }
        TimeSpan next = findNextInterval(currentInterval.getBegin(),currentInterval.getBegin(),skipZeroSizeInterval);
        if(next != null && next.getBegin().equalTo(currentInterval.getBegin())
           && next.getEnd().lessThan(currentInterval.getEnd())
           && next.getEnd().greaterOrEqual(getCurrentTime())) {
            // the same interval ends earlier
            currentInterval.setEnd(next.getEnd());
            notifyIntervalChanged();
            if(currentInterval.getEnd().lessThan(nextSampleTime))
                scheduleSample(currentInterval.getEnd(),"changed interval end time");
        }
    }

    /**
     * Does nothing once started under restart never. Otherwise the search runs from searchFrom,
     * and the result is taken if there was no interval or if it begins or ends earlier than the
     * current one; it is then announced and its begin scheduled.
     */
    private final void recomputeWaitingInterval() {
        if(traceEnabled)
            log.println(getPriority()+" recomputing next waiting interval");

        if(!isStarted() || restart != 3) {
            TimeSpan next = findNextInterval(searchFrom,getCurrentTime(),false);
            if(traceEnabled)
                log.println(getPriority()+" recomputed interval="+currentInterval);
            if(next != null) {
                if(currentInterval == null) {
                    currentInterval = next;
                    notifyNewInterval();
                    scheduleSample(currentInterval.getBegin(),"new interval begin");
                } else if(next.getBegin().lessThan(currentInterval.getBegin())
                          || next.getEnd().lessThan(currentInterval.getEnd())) {
                    currentInterval = next;
                    notifyIntervalChanged();
                    scheduleSample(currentInterval.getBegin(),"changed interval begin");
                }
            }
        }
    }

    /**
     * Called by a parent whose fill ends, closing this child's fill too.
     */
    private final void onSyncFillEnd() {
        endFill();
    }

    /**
     * Unlike scheduleSample, this leaves nextSampleTime unchanged.
     */
    public final void scheduleAt(TimeValue time) {
        ((AttributeMapperBase)getContext()).scheduleAt(this,time);
    }

    /**
     * Recursively clears, in this subtree, sync-based instance times whose base satisfies
     * restarted.isCommonAncestor(this, syncBase), so times from restarted's previous run don't
     * carry into the next.
     */
    public final void removeSyncBaseInstances(TimingElement restarted) {
        if(restarted == null)
            return;
        if(traceEnabled)
            log.println(getPriority()+" removing syncbase instance times, restart by "+restarted.getPriority());

        clearSyncBaseInstances(restarted,instanceLists[0],instanceMaps[0]);
        clearSyncBaseInstances(restarted,instanceLists[1],instanceMaps[1]);
        for(Enumeration kids = childElements(); kids.hasMoreElements();)
            ((TimingElement)(kids.nextElement())).removeSyncBaseInstances(restarted);
    }

    private final void clearSyncBaseInstances(TimingElement restarted, Vector instances, TimeKeyedMap map) {
        Enumeration e1 = instances.elements();
        while(e1.hasMoreElements()) {
            Condition cond = (Condition)(e1.nextElement());
            if(cond.isSyncBased()) {
                TimingElement syncBase = cond.getSyncBase();
                if(syncBase != null && restarted.isCommonAncestor(this,syncBase)) {
                    // drop every instance time of this condition
                    Iterator dit = cond.getMatches().iterator();
                    while(dit.hasNext()) {
                        map.removeValue((TimeValue)(dit.next()),cond);
                        // Removing through the iterator empties the match set in step with the
                        // map.
                        dit.remove();
                    }
                    cond.setMatch(null);
                }
            }
        }
    }

    public final boolean isSpeedSet(){return speedSet;}
    public final boolean hasRepeatDurSet(){return hasRepeatDur;}

    /**
     * endSimpleDur must come first: it replaces the last simple-duration entry, which must still
     * be the finishing iteration's before beginSimpleDur pushes a new one.
     */
    public final void repeat() {
	if(traceEnabled)
	    log.println(getPriority()+" repeating");

	endSimpleDur(); beginSimpleDur();
    }

    /**
     * Starts a new life cycle: appends a record tagged with wRef, clears the offset cache, purges
     * children's times tied to me (this when null), re-resolves own instances, returns to waiting
     * and finds the first interval, starting it at once if it began before now.
     */
    public final void reset(TimingElement me, ElasReference wRef) {
	if(traceEnabled)
	    log.println(getPriority()+" resetting");

        // start a new record for this element
        currentRecord = new LifeCycleRecord(getCurrentTime(),new TimeValue("indefinite"));
        currentRecord.setTimeline(this);
        currentRecord.setState(wRef);

        intervalHistory.add(currentRecord);
        syncOffsetCache.clear();

        if(me == null)
            me = this;
        Enumeration kids = childElements();
        while(kids.hasMoreElements()) {
            TimingElement kid = (TimingElement)(kids.nextElement());
            kid.removeSyncBaseInstances(me);
        }

        resetInstances(me,instanceLists[0],instanceMaps[0]);
        resetInstances(me,instanceLists[1],instanceMaps[1]);
        
        currentInterval = null;
        started = false;
        // Searching from the most negative time lets a begin before now be found; findNextInterval
        // keeps such a begin only for media elements.
        searchFrom = new TimeValue(-Long.MAX_VALUE);
        resetTime = getCurrentTime();
        filling = false;
        fillPending = false;
        state = 2;
        currentInterval = findNextInterval(searchFrom, getCurrentTime(),false);
        if(currentInterval != null) {
            notifyNewInterval();
            if(currentInterval.getBegin().greaterOrEqual(getCurrentTime())) {
                state = 2;
                scheduleSample(currentInterval.getBegin(),"start first interval "+currentInterval);
            } else {
                startInterval();
            }
        }
    }

    /**
     * Sync-based conditions with a base either keep their matches and only prime the offset cache,
     * or, when resolving on reset, drop old matches and get one at now + offset (now 2000, offset
     * 500 gives 2500). Indefinite conditions gain an indefinite instance time; any other condition
     * is left alone.
     */
    private final void resetInstances(TimingElement me,Vector instances, TimeKeyedMap map) {
        Enumeration e1 = instances.elements();
        while(e1.hasMoreElements()) {
            Condition cond = (Condition)(e1.nextElement());
            if(cond.isSyncBased()) { // resolve the offset
                TimingElement cParent = cond.getSyncBase();
                if(cParent != null) {
                    if(!cond.resolvesOnReset()) {
                        // State: don't update instanceMap cause they are not new 
                        Iterator wd = (cond.getMatches()).iterator();
                        while(wd.hasNext()) {
                            TimeValue match = (TimeValue)(wd.next());
			    cachedSyncOffset(match);
                        }
                    } else {

                        // resolve again relative to the current time
                        Iterator dit = (cond.getMatches()).iterator();
                        while(dit.hasNext()) {
                            TimeValue mbegin = (TimeValue)(dit.next());
                            map.removeValue(mbegin,cond);
                        }
                        cond.setMatches(new HashSet());
                        TimeValue check = TimeValue.add(getCurrentTime(),new TimeValue(cond.getOffset()));
                        cond.getMatches().add(check);
                        map.addValue(check,cond);
                        cond.setMatch(check); // set token
                    }
                }
            } else if(cond.isIndefinite()) {  // unresolved indefinite
                cond.getMatches().add(new TimeValue("indefinite"));
                map.addValue(new TimeValue("indefinite"),cond);
            }
        }
    }

    /**
     * Sampling callback. Waiting: start if the begin has come, else reschedule it. Active:
     * recompute ends, then with a definite end either end the interval, end naturally, repeat at
     * an iteration boundary or schedule the next milestone; with an indefinite end only repeat or
     * schedule. State 0 falls through and does nothing.
     */
    public final void updateState() {
        switch(state) {
        case 2: // waiting state
            if(currentInterval != null) {
                if(currentInterval.getBegin().lessOrEqual(getCurrentTime()))
                    startInterval();
                else
                    scheduleSample(currentInterval.getBegin(),"start next interval");
            } else {
		if(traceEnabled)
		    log.println(getPriority()+" current interval is null. nothing to do");
            }
            break;
        case 1:
            // before all, compute the bounds from current simpledur and active end and deal with shortage of dur
            TimeValue[] result = this.boundedDursBetween(currentInterval.getBegin(),currentInterval.getEnd());
            
            // Recomputing on every sample lets changes to simpleDur, min or max move the end, and
            // dependents hear about it.
            if(!result[0].equalTo(currentInterval.getEnd())) {
                currentInterval.setEnd(result[0]);
                notifyIntervalChanged();
            }
            naturalEnd = result[1];

	    if(traceEnabled) 
		log.println(getPriority()+" natural end="+naturalEnd);

            if(currentInterval.getEnd().isDefinite()) {
                if(this.getCurrentTime().greaterOrEqual(currentInterval.getEnd())) {
                    // the end has come. end interval and schedule next
                    endCurInterval();
                } else if(this.getCurrentTime().equalTo(naturalEnd)) {
                    endNaturalInterval();
                } else {
                    // current time < active end && current time != natural end && active end is def
                    // compute the next mile stone: the end of the current simple dur, bounded by the active end
                    TimeValue milestone = TimeValue.add(currentInterval.getBegin(),
                                                        TimeValue.add(iterationDur,simpleDur));
		    if(traceEnabled) 
			log.println(getPriority()+" temp next mile stone="+milestone);
                    // E.g. begin 1000, iterationDur 6000, simpleDur 3000: milestone 10000, lowered
                    // to the interval end when that is earlier.
                    if(milestone.greaterThan(currentInterval.getEnd())) 
                        milestone = currentInterval.getEnd();
		    if(traceEnabled) 
			log.println(getPriority()+" final next mile stone="+milestone);
                    
                    if(milestone.isDefinite()) {
                        if(milestone.equalTo(getCurrentTime())) {
                            // at the end of simple dur. do something
                            if(milestone.equalTo(currentInterval.getEnd())) {
                                // the end has come. end interval and schedule next
                                endCurInterval();
                            } else if(milestone.equalTo(naturalEnd)) {
                                endNaturalInterval();
                            } else {
                                // the dur part ends. need to repeat.
                                repeat();
                            } 
                        } else if(milestone.greaterThan(getCurrentTime())) {
                            // the end is in the future. schedule it
                            scheduleSample(milestone,"next simple end");
                        } else {
			    if(traceEnabled)
				log.println(getPriority()+" fullfilling min time");
                            // A milestone already passed leaves only the interval end to wait for.
                            scheduleSample(currentInterval.getEnd(),"end of current interval");
                        }
                    }
                    // else the end is not resolved
                }
            } else { // the active end is not definite
		if(traceEnabled) 
		    log.println(getPriority()+" active end is not definite.");
                // locate the next mile stone
                // if it is definite also do things
                TimeValue milestone = TimeValue.add(currentInterval.getBegin(),TimeValue.add(iterationDur,simpleDur));
                if(milestone.isDefinite()) {
                    // we have a resolved mile stone ahead
                    if(milestone.equalTo(getCurrentTime())) {  // we have reached a mile stone now.
                        // the dur part ends. need to repeat.
                        repeat();
                    } else if(milestone.greaterThan(getCurrentTime())) {
                        // the end is in the future. schedule it
                        scheduleSample(milestone,"next simple end");
                    } else {  // the milestone has already passed
			if(traceEnabled)
			    log.println(getPriority()+" next mile stone cannot be less than now");
                    }
                } else 
                    // we have an unresolved milestone. we don't know when to end
                    try {
                        if(milestone.isIndefinite()) {
                            scheduleSample(new TimeValue(Long.MAX_VALUE),"indefinite end");
                        }
                    }
                    catch(Exception e) {
                    }
            } // active end is not definite
        } // end switch state
	
    } // end updateState

    // serving subscribers and dependencies
    public final void notifyIntervalChanged() {
	if(traceEnabled)
	    log.println(getPriority()+" sending change interval notice "+currentInterval);
        
        Enumeration e = beginDependents.elements();
        while(e.hasMoreElements()) {
            TimingElement ve = (TimingElement)(e.nextElement());
            ve.onIntervalChanged(this,currentInterval);
        }

        e = endDependents.elements();
        while(e.hasMoreElements()) {
            TimingElement ve = (TimingElement)(e.nextElement());
            ve.onIntervalChanged(this,currentInterval);
        }

    }

    /**
     * Sent when a waiting element is stopped with an interval still pending.
     */
    public final void notifyIntervalDeleted() {
	if(traceEnabled)
	    log.println(getPriority()+" sending delete interval notice");

        Enumeration e = beginDependents.elements();
        while(e.hasMoreElements()) {
            TimingElement ve = (TimingElement)(e.nextElement());
            ve.onIntervalDeleted(this);
        }

        e = endDependents.elements();
        while(e.hasMoreElements()) {
            TimingElement ve = (TimingElement)(e.nextElement());
            ve.onIntervalDeleted(this);
        }
    }

    /**
     * Called whenever currentInterval is replaced by a freshly found one; receivers register times
     * from it in onNewInterval.
     */
    public final void notifyNewInterval() {
	if(traceEnabled)
	    log.println(getPriority()+" sending new interval notice "+currentInterval);
        
        Enumeration e = beginDependents.elements();
        while(e.hasMoreElements()) {
            TimingElement ve = (TimingElement)(e.nextElement());
            ve.onNewInterval(this,currentInterval);
        }

        e = endDependents.elements();
        while(e.hasMoreElements()) {
            TimingElement ve = (TimingElement)(e.nextElement());
            ve.onNewInterval(this,currentInterval);
        }
    }

    /**
     * Replaces the vector only; times registered from the old conditions stay in instanceMaps[0].
     */
    public final void setBeginInstances(Vector beginIns) {
        instanceLists[0] = beginIns;
    }

    /**
     * simpleDur is not cleared here, so the new value applies once startInterval clears it or
     * while it is still unresolved.
     */
    public final void setDur(int type, TimeValue value) {
        durType = type;
        durValue = value;
    }

    public final void setEndInstances(Vector endIns) {
        instanceLists[1] = endIns;
    }

    public void setSyncMode(int type) {
        setSyncModeWithId(type,new Integer(-1));
    }

    /**
     * The id is stored only when switching into mode 4; repeating mode 4 keeps the earlier id.
     */
    public void setSyncModeWithId(int type, Integer id) {
        if(type != syncMode) {
            syncMode = type;
            if(type == 4)
                syncId = id;
        }
    }

    public final void setEndDependents(Vector dcs) {
        endDependents = dcs;
    }

    /**
     * 0 resolves to fillDefault at call time; later default changes reach fill only through
     * setFillDefault while fill is 0.
     */
    public void setFill(int value) {
        if(value == 0) { // default
            fill = fillDefault;
        } else
            fill = value;
    }

    /**
     * 6 copies the parent's fillDefault, or 5 without a parent; a fill still at 0 then follows the
     * new default.
     */
    public void setFillDefault(int value) {
        if(value == 6) {  // inherit fillDefault
            TimingElement parent = (TimingElement)(this.getParent());
            if(parent != null)
                fillDefault = parent.getFillDefault();
            else
                fillDefault = 5;
        } else
            fillDefault = value;

        if(fill == 0) {
            fill = fillDefault;
        }

    }

    /**
     * A start mode of 6 selects localBounds and ignores the rest of the argument.
     */
    public final void setBounds(FillSpec bounds) {
        if(bounds.getStartModes()[0] == 6)  // inheriting bounds
            this.bounds = localBounds;
        else
            this.bounds = bounds;
    }

    /**
     * Mode 5 copies the parent's current modes, but only when a parent exists; otherwise
     * localBounds keeps its previous modes.
     */
    public final void setBoundsFrom(FillSpec par) {
        // set the local bounds
        // if 'auto' is given, inherits parent's value
        if(par.getStartModes()[0] == 5) {
            if(this.getParent() != null)
                localBounds.setStartModes(((TimingElement)(this.getParent())).getBounds().getStartModes());
        } else
            localBounds.setStartModes(par.getStartModes());

        if(par.getEndModes()[0] == 5) {
            if(this.getParent() != null)
                localBounds.setEndModes(((TimingElement)(this.getParent())).getBounds().getEndModes());
        } else
            localBounds.setEndModes(par.getEndModes());
    }

    public final void setImplicitDur(TimeValue ied) {
        implicitDur = ied;
    }

    public final void setIntrinsicDur(TimeValue ied) {
        intrinsicDur = ied;
    }

    /**
     * Stored for the next computeDursWith and for the limit written at the next startInterval.
     */
    public final void setMin(int type, TimeValue value) {
        minType = type;
        minValue = value;
        hasMin = true;
    }

    public final void setMax(int type, TimeValue value) {
        maxType = type;
        maxValue = value;
        hasMax = true;
    }

    /**
     * Non-positive values are ignored entirely, reverse included.
     */
    public final void setSpeed(float value) {
        if(value > 0) {
            speed = value;
            speedSet = true;
            reverse = false;
        }
    }

    public final void setReverse() {
        reverse = true;
        speedSet = true;
    }

    public final void setRepeatDur(TimeValue value) {
        repeatDur = value;
        hasRepeatDur = true;
    }

    /**
     * 0 keeps the current default, so restartDefault never becomes 0.
     */
    public final void setRestartDefault(int value) {
        if(value == 0) {  // must restart with previous default
            value = restartDefault;
        }
        restartDefault = value;
    }

    /**
     * E.g. inherit (4) with a parent default of 2 sets restartDefault and restart to 2; 0 also
     * falls back to restartDefault.
     */
    public final void setRestart(int value) {
        if(value == 4) { // inherit
            TimingElement parent = (TimingElement)(this.getParent());
            if(parent != null)
                restartDefault = parent.getRestartDefault();
            else
                restartDefault = 1;
        }
        restart = (value == 4) ? 0 : value;
        if(restart == 0) {  // must restart with previous default
            restart = restartDefault;
        }
    }

    public final void setBeginDependents(Vector dcs) {
        beginDependents = dcs;
    }

    /**
     * Always closes a running fill first. A new fill is recorded only if fill isn't remove, the
     * element has started and no sibling cut is pending; hold is recorded as kind 2, and children
     * are told to fill. When a pending cut blocked it, the flag is consumed so the next fill
     * proceeds.
     */
    private final void startFill() {
	if(traceEnabled)
	    log.println(getPriority()+" starting fill at "+getCurrentTime());
        endFill();
        if(!(fill == 1 || !(isStarted()) || fillPending)) {
            fillInterval = new IntervalRecord(getCurrentTime(),new TimeValue("indefinite"));
            if(fill == 3)  // "hold"
                fillInterval.setKind(2);  // treat hold like freeze
            else
                fillInterval.setKind(fill);
            currentRecord.addChild(fillInterval);
            filling = true;
            for(Enumeration kids = childElements();kids.hasMoreElements();)
                ((TimingElement)(kids.nextElement())).onSyncFill();
        } else
            if(fillPending)
                fillPending = false;
    }

    /**
     * Waiting to active: cuts a preceding sequence sibling's fill, ends its own fill, opens an
     * IntervalRecord with observed begin clamped to resetTime, discards event-based times seen so
     * far, clears per-interval state, then begins the first iteration if the begin is now or
     * derives elapsed iterations otherwise.
     */
    public final void startInterval() {
	if(traceEnabled) 
	    log.println(getPriority()+" starting a new interval");

        // get a new interval and start it
        stopExclusiveSibling();
        
        // stop the fill region at almost the same time
        endFill();
        
        currentActive = new IntervalRecord(currentInterval.getBegin(),new TimeValue("indefinite"));
        if(currentInterval.getBegin().lessThan(resetTime))
            currentActive.setObservedBegin(resetTime);
        else
            currentActive.setObservedBegin(currentInterval.getBegin());

        currentActive.setIntrinsicDur(intrinsicDur);
        if(hasMax)
            currentActive.setEndLimit(maxValue);
        if(hasMin)
            currentActive.setBeginLimit(minValue);
        currentActive.setOwner(getBounds());
        Vector starts = this.getBeginInstances();
        // Only with exactly one begin condition is its offset copied to the record.
        if(starts.size() == 1) {
            Condition validCon = (Condition)(starts.elementAt(0));
            currentActive.setOffset(new TimeValue(validCon.getOffset()));
        } 
        currentRecord.addChild(currentActive);
            
        clearStaleInstances(instanceLists[0],instanceMaps[0]);
        clearStaleInstances(instanceLists[1],instanceMaps[1]);
        iterations = 0;
        iterationDur = new TimeValue(0L);
        // Clearing both makes resolveSimpleDur and computeImplicitDur recompute for this interval.
        simpleDur = new TimeValue();
        implicitDur = new TimeValue();
        state = 1;
        started = true;
        if(currentInterval.getBegin().equalTo(getCurrentTime())) {
            beginSimpleDur();
        }
        else {
            // if the interval was started earlier, compute iteration accordingly
            computeIterations();
        }
    } // end startInterval

    /**
     * Stops without an ElasReference, so the record's state becomes null.
     */
    public final void stop() {
	stopWith(null);
    }

    /**
     * Active: cut the interval at now, tell dependents and close it; waiting: withdraw a pending
     * interval from dependents. Then the element is dead, its record is closed at now with elas as
     * state, and any fill ends. Needs currentRecord, so reset must have run.
     */
    public final void stopWith(ElasReference elas) {
	if(traceEnabled)
	    log.println(getPriority()+" stopping");
        
        switch(state) {
        case 1:
            // stop the current interval
            currentInterval.setEnd(getCurrentTime());
            notifyIntervalChanged();
            stopCurInterval();
	   
            break;
        case 2:
            // stop current interval sampling unless current iinterval is null
            if(currentInterval != null)
                notifyIntervalDeleted();
            break;
        }
        state = 0;  // take care of this and beginSample function
	currentRecord.setEnd(getCurrentTime());
        currentRecord.setState(elas);
        
        endFill();
        
    } // end method stop

    /**
     * If now is not past naturalEnd the running iteration is closed and its span recorded; past
     * it, endNaturalInterval already did this. searchFrom moves to now, the context is asked to
     * sample at the pending time and at Long.MAX_VALUE, and the fill starts.
     */
    public final void stopCurInterval() {
	if(traceEnabled) 
	    log.println(getPriority()+" stopping cur interval");

        if(traceEnabled)  // from current interval
            log.println(getPriority()+" begin="+currentInterval.getBegin()+", "
                        +"natural end="+naturalEnd+", current time="+getCurrentTime());
        if(getCurrentTime().lessOrEqual(naturalEnd)) {
            endSimpleDur(); // recording the simple duration if before the end of this iteration
	    currentActive.setObservedEnd(currentInterval.getEnd());
            if(currentInterval.getBegin().lessThan(resetTime))
                currentActive.setObservedBegin(resetTime);
            else
                currentActive.setObservedBegin(currentInterval.getBegin());
            currentActive = null;
        }

        searchFrom = getCurrentTime();
        scheduleAt(nextSampleTime);
        scheduleAt(new TimeValue(Long.MAX_VALUE));

        startFill();
    }

    /**
     * The fill was the last child appended to currentRecord, so a zero-length fill is dropped by
     * removing that last child.
     */
    private final void endFill() {
        if(filling) {
            fillInterval.setObservedEnd(getCurrentTime());
            if(fillInterval.getFillDur().equalTo(new TimeValue(0L)))
                currentRecord.removeChildAt(currentRecord.getChildCount()-1);
            fillInterval = null;
            filling = false;
            for(Enumeration kids = childElements();kids.hasMoreElements();)
                ((TimingElement)(kids.nextElement())).onSyncFillEnd();
        }
    }

    /**
     * Only freeze and transition are cut; fillPending also keeps the next startFill from recording
     * one.
     */
    private final void stopFillBySibling() {
	if(traceEnabled)
	    log.println(getPriority()+" stopping fill by next sibling at time="+getCurrentTime());

        if((fill == 2) || (fill == 4)) { // fill == freeze || transition
            if(filling)
                endFill();
            fillPending = true;
        }
    }

    /**
     * Acts only before the first start after a reset and only under a SeqElement parent, cutting
     * the previous sibling's fill.
     */
    private final void stopExclusiveSibling() {  // stop overridable sibling
        if(!isStarted()) {
            TimingElement par = (TimingElement)(getParent());
            if(par != null) {   // ask my parent to stop its next active child
                if(par instanceof SeqElement) { // stop sequential parents
                    TimingElement previous = (TimingElement)(par.previousSibling(this));
                    if(previous != null)
                        previous.stopFillBySibling();
                }
                // the parent is an omni-timed container
                // do not stop any siblings;
            }
        }
    }

    /**
     * first (3) and id (4) start false and need a deciding child; last (1) and all (2) start true
     * and any still-live child makes them false; media (0) and children-free containers give the
     * start value. Because isInActiveState includes dead children, last ends only when every child
     * is waiting with no current interval.
     */
    public final boolean isContainerEnded() {
        boolean result;
        if((syncMode == 3)||(syncMode == 4))
            result = false;
        else
            result = true;
        for(Enumeration kids = childElements();kids.hasMoreElements();) {
            TimingElement kid = (TimingElement)(kids.nextElement());
            switch(syncMode) {
            case 1: // "last"
                // the final result of this sync doesn't care about non-started siblings

                if(kid.isInActiveState() || kid.hasCurrentInterval(getCurrentTime())) {
                    // the sibling is either in active state or waiting for the next interval
                    return false; // this guy isn't ended
                }
                break;

            case 2: // "all"
                if(kid.isInActiveState() || !kid.isStarted() || kid.hasCurrentInterval(getCurrentTime())) {
                    // the sibling is active, not yet started, or still has an interval
                    return false; // this guy isn't ended
                }
                break;

            case 3: // "first"
                // if anyone has been started and is not in its active state
                // then we know this guy is ended
                if(kid.isStarted() && !kid.isInActiveState()) 
                    return true; 
                break;

            case 4: // "id"
                if(syncId.equals(kid.getPriority())) {
                    // The first child whose priority equals syncId decides: ended only if it has
                    // started and is waiting.
                    result = kid.isStarted() & (!kid.isInActiveState());
                    return result;
                }
                break;
            } // end switch sync mode
        } // end while each kids

        return result;
    }

} // end class TimingElement
