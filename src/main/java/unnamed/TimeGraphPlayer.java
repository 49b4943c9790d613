package unnamed;

import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

// This class controls timegraph creation and the playing of the animation
//  for a given maximum simulation time.
// Besides the default time graph, two other paths are supported:
//  1. simple -- which uses the simple timing tree
//  2. flex -- which uses the flex time graph
// The time graph used depends on flexRequested and the needs
//  (flexNeeded) of the document being processed.
//
public class TimeGraphPlayer
    extends TimeGraphPlayerBase {
        
    private static boolean debug = false;
    /**
     * 6 h × 3,600,000 ms/h = 21,600,000 ms.
     */
    private static long defaultMaxTime = 21600000; // max 6 hours

    // Default value for caching flag.
    private static boolean cacheEnabled = true;

    // Callback to host object that runs time graph player.
    private AlroFenConverter host = null;

    private Hashtable elementLookup = null;
    private Hashtable elementsById = null;
    private ElementBase document = null;
    
    // Maximum clock time for animation. It is assumed that it is safe
    //  to play the animation for this time value.
    private long maxTime = defaultMaxTime;

    // Hierarchical time graph root node
    private AttributeMapperBase timeGraph = null;

    private PrintWriter out = null;
    private PrintWriter err = null;

    // Hierarchical time graph root node of the simple timing tree.
    private TimingTree simpleGraph = null;

    // Whether the flex time graph was requested.
    private boolean flexRequested = false;

    // Hierarchical time graph root node of the flex time graph.
    private TimedAttributeMapper flexGraph = null;

    // Whether the document needs the flex time graph.
    private boolean flexNeeded = false;

    // mode is used to determine which played graph to use for supplying data.
    // mode=0 => none, mode=1 => simpleGraph, mode=2 => flexGraph
    private int mode = 0;


    // cache for getLifeCycles, getActiveInterval
    private Hashtable lifeCycleCache = new Hashtable();
    private Hashtable intervalCache = new Hashtable();

    public TimeGraphPlayer(AlroFenConverter host,
                Hashtable elementLookup, Hashtable elementsById,
                ElementBase document) {
        this(host, elementLookup, elementsById, document,
            defaultMaxTime);
    }

    /**
     * Every field must be assigned before createTimeGraph, because building reads document,
     * elementLookup and maxTime.
     */
    public TimeGraphPlayer(AlroFenConverter host,
                Hashtable elementLookup, Hashtable elementsById,
                ElementBase document, long maxTime) {
        super(host, elementLookup, elementsById, document);
        this.host = host;
        this.elementLookup = elementLookup;
        this.elementsById = elementsById;
        this.document = document;
        this.maxTime = maxTime;

        // Unless debug is set, out and err stay null and the graphs are built with null writers.
        // These fields hide the base class's public out and err.
        if (debug) {
            out = new PrintWriter(new PlayerLogWriter(this,
                        1),
                        false);

            // err flushes on every println; out buffers until the explicit flush after the graph
            // is built.
            err = new PrintWriter(new PlayerLogWriter(this,
                        3), 
                    true /*auto flush*/);
        }

        createTimeGraph();

        if (debug) {
            out.flush();
            err.flush();
        }
    }

    
    // Converts an internal time value into a TimingValue.
    private final TimingValue toTimeValue(TimeValue xmtaValue) {
        // Never returns null. Null or unresolved input gives (0, 0), a definite value gives (1,
        // millis), and an indefinite value or a getMillis failure gives (9, 0).
        TimingValue value = new TimingValue(0, 0L);
        if (xmtaValue != null && xmtaValue.isResolved()) {
            try {
                if (xmtaValue.isDefinite()) {
                    value = new TimingValue(1, xmtaValue.getMillis());
                } else {
                    value = new TimingValue(9, 0L);
                }
            }
            catch (Exception e) {
                value = new TimingValue(9, 0L);
            }
        }

        return value;
    }

    private final TimingValue
        toSimpleDuration(Condition condition)
    {
        // Returns null for a null condition, for any type other than 5, 7 or 8, or when the
        // referenced element or its id cannot be found.
        if (condition == null) {
            return null;
        }

        int offsetSpecifier;
        int constraintType = condition.getType();
        // Type 5 maps to offset specifier 0, 7 to 4, and 8 to 3. For example, type 7 with offset
        // 500 on an element whose id is "a" gives (null, null, 4, 500, "a", 4).
        switch (constraintType) {
        case 5:
            offsetSpecifier = 0;
            break;
        case 7:
            offsetSpecifier = 4;
            break;
        case 8:
            offsetSpecifier = 3;
            break;
        default:
            return null;
        }
        int timingType = 4;

        // Resolve the referenced element to its id.
        long millis = condition.getOffset();
        if (elementsById == null) {
            return null;
        }
        ElementBase referentBase =
            (ElementBase)elementsById.get(condition.getElementId());
        if (referentBase == null) {
            return null;
        }

        String referentId = referentBase.getId();
        if (referentId == null) {
            return null;
        }
        
        return new TimingValue(null, null,
                                    timingType, millis,
                                    referentId, offsetSpecifier);
    }
    


    private final TimingValue buildActiveInterval(TimeSpan interval, Condition end) {
        // Returns null for a null argument, or when the condition cannot be converted.
        if (interval == null || end == null) {
            return null;
        }

        if (!interval.isDefined() || interval.isValid()) {
            return null;
        }

        // the boundaries of the interval
        TimeValue begin = interval.getBegin();
        TimeValue finish = interval.getEnd();
        
        // The container holds begin, end and the converted condition, in that order.
        Vector values = new Vector();
        values.add(toTimeValue(begin));
        values.add(toTimeValue(finish));
        
        TimingValue endAboutBegin = toSimpleDuration(end);
        if (endAboutBegin == null) {
            return null;
        }

        values.add(endAboutBegin);

        return new TimingValue(values);
    }


    // Parse animation and create time graph with flex timing.
    private final void createFlexGraph() {
        if (debug) {
            out.println("creating flex timegraph");
        }

        // Create the time graph
        flexGraph = new TimedAttributeMapper(out, err);

        // Build time graph
        flexGraph.initialize(document, elementLookup);

        // Play the flex graph only if it can be used.
        if (flexGraph.isConstant()) {
            mode = 2;
            flexGraph.play(new TimeValue(maxTime));
        } else {
            timeGraph.play(new TimeValue(maxTime));
        }
    }

    // Parse animation and create time graph with simple timing.
    private final void createSimpleGraph() {
        if (debug) {
            out.println("creating simple timegraph");
        }

        // Create the time graph
        simpleGraph = new TimingTree(out, err);

        // Build time graph
        simpleGraph.build(timeGraph);

        // mode becomes 1 only when the tree is supported; otherwise mode stays 0.
        if (simpleGraph.isSupported()) {
            mode = 1;
            simpleGraph.reset(new TimeValue(maxTime));
        } else {
            timeGraph.play(new TimeValue(maxTime));
        }
    }
    
    // Parse animation and create time graph.
    // Construct timing tree structure.
    private final void createTimeGraph() {
        // Raw graph 
        if (debug) {
            out.println("creating timegraph");
        }

        // Create the time graph
        timeGraph = new AttributeMapperBase(out, err);

        // Build time graph
        if (debug) {
            out.println("initializing time graph");
        }
        // Must run before the flags check below and before either alternative graph is built.
        timeGraph.initialize(document, elementLookup);

        // Determine whether flex is needed
        if (!(timeGraph.isEmpty()) &&
                (timeGraph.getFlags() & 1) == 1) {
            flexNeeded = true;
        }

        // Use Xor when determining graph
        if (flexRequested ^ flexNeeded) {
            // Determine graph
            if (flexRequested) {
                createFlexGraph();
                if (debug) {
                    dumpElements();
                }
            }
            else {
                createSimpleGraph();
                // Event intervals exist only in mode 1, so the dumps are skipped when the simple
                // graph was not adopted.
                if (mode == 1) {
                    if (debug) {
                        dumpElements();
                    }
                    if (debug) {
                        dumpEventIntervals();
                    }
                }
            }
        }
        else {
            // play graph
            if (debug) {
                out.println("playing time graph, max simulation time(ms)="+maxTime);
            }
            timeGraph.play(new TimeValue(maxTime));
            if (debug) {
                dumpElements();
            }
        }
    }

    public final void log(int level /*message severity*/,
                         int code, String text) {
        host.fireMessage(new LogEvent(host, level, code, text));
    }

    /**
     * Hides the base class's isDebug; PlayerLogWriter reads this flag.
     */
    public static boolean isDebug() {
        return debug;
    }

    // Call to TimeGraph interface - get the active interval object
    // from the initial interval for the object in the simple graph.
    public final EventInterval
            getActiveInterval(Integer elasId) {
        // reject invalid args
        if (mode != 1 || elasId == null ||
                simpleGraph == null) {
            return null;
        }

        TimingNode simpleNode =
            (TimingNode)simpleGraph.getNode(elasId);
            
        if (simpleNode == null) {
            return null;
        }

        // Check the cache.
        if ( 
            (cacheEnabled)
            && intervalCache.get(elasId)!=null
            ) {
            return (EventInterval)intervalCache.get(elasId);
        }

        EventInterval eventElement = null;

        // TimingElements
        TimingValue observedBegin = null;
        TimingValue observedEnd = null;

        TimingValue beginEvent = null;
        TimingValue endEvent = null;

        // Retrieve the simple begin and end values of the interval.
        TimeSpan simpleBegin = simpleNode.getBeginTime();
        TimeSpan simpleEnd = simpleNode.getEndTime();

        // generate eventElement only if begin/end is specified
        if (!simpleBegin.isDefined() || !simpleEnd.isDefined()) {
            return null;
        }

        // When a span is not valid, its observed time comes from the node's constraint and its
        // event from the condition. Otherwise the event stays null.
        if (!simpleBegin.isValid()) {
            observedBegin = toTimeValue(
                simpleNode.getBeginConstraint());
            beginEvent = buildActiveInterval(simpleBegin,
                simpleNode.getBeginCondition());
        } else {
            observedBegin = toTimeValue(simpleBegin.getBegin());
        }

        if (!simpleEnd.isValid()) {
            observedEnd = toTimeValue(
                simpleNode.getEndConstraint());
            endEvent = buildActiveInterval(simpleEnd,
                simpleNode.getEndCondition());
        } else {
            // The observed end is the begin of the end span, not its end.
            observedEnd = toTimeValue(simpleEnd.getBegin());
        }

        eventElement = new EventInterval();
        eventElement.setObservedBegin(observedBegin);
        eventElement.setObservedEnd(observedEnd);
        eventElement.setBeginEvent(beginEvent);
        eventElement.setEndEvent(endEvent);
        eventElement.setStats(simpleNode.getStats());

        eventElement.setSimpleDur(toTimeValue(
            simpleNode.getSimpleDur()));
        
        TimingNode parent = (TimingNode)simpleNode.getParent();

        // A root node has no parent, so parent stats stay unset.
        if (parent != null) {
            eventElement.setParentStats(parent.getStats());
        }

        if (cacheEnabled) {
            intervalCache.put(elasId, eventElement);
        }
        
        return eventElement;
    }


    // Call to Play API -- return LifeCycle objects for a given element.
    public final Vector getLifeCycles(Integer elasId) {
        // Never returns null: a null id, a missing node or missing intervals all yield an empty
        // Vector.
        Vector lifeCycles = new Vector();

        if (elasId == null) {
            return lifeCycles;
        }

        // Check the cache.
        if ( 
            (cacheEnabled)
            && lifeCycleCache.get(elasId)!=null
            ) {
            return (Vector)lifeCycleCache.get(elasId);
        }

        TimeNode activeNode = null;

        // Node lookup follows mode: 1 uses the simple graph, 2 the flex graph, anything else the
        // default graph.
        if (mode == 1) {
            // simple
            activeNode = simpleGraph.getNode(elasId);
        } else if (mode == 2) {
            // flex
            activeNode = flexGraph.getNode(elasId);
        } else {
            // default graph
            activeNode = timeGraph.getNode(elasId);
        }
        
        // Build life cycles and append to vector of life cycles.
        if (activeNode == null) {
            // Empty results are cached too, unlike in getActiveInterval.
            if (cacheEnabled) {
                lifeCycleCache.put(elasId, lifeCycles);
            }
            return lifeCycles;                                          /* EARLY RETURN */
        }

        // record life cycles
        Vector intervals = null;
        // The cast must match the graph chosen above: simple nodes expose getIntervals, and the
        // others expose getIntervalHistory.
        if (mode == 1) {
            // simple
            // node is timing node
            intervals = ((TimingNode)activeNode).getIntervals();
        } else if (mode == 2) {
            // flex
            intervals = ((TimingElement)activeNode).getIntervalHistory();
        } else {
            // default graph
            intervals = ((TimingElement)activeNode).getIntervalHistory();
        }

        if (intervals == null) {
            if (cacheEnabled) {
                lifeCycleCache.put(elasId, lifeCycles);
            }
            return lifeCycles;
        }
        
        // One LifeCycle per interval, kept in interval order.
        for (Enumeration en = intervals.elements();
            en.hasMoreElements();) {
            LifeCycleRecord tn = (LifeCycleRecord)en.nextElement();

            // Build a life cycle given only an interval.
            LifeCycle lifeCycle = new LifeCycle(tn);

            // Record the LifeCycle object
            lifeCycles.add(lifeCycle);
        }

        if (cacheEnabled) {
            lifeCycleCache.put(elasId, lifeCycles);
        }
                
        return lifeCycles;
    }


    public final boolean isFlex() {
        // determine which graph is actually in use
        return mode == 2;
    }

    public final void dumpEventIntervals() {
        // Does nothing unless debug is set. It also fills intervalCache as a side effect.
        if (!debug) {
            return;
        }

        out.println();
        out.println("printing event intervals");
        
        // dump the event interval of every element
        for (Enumeration en = elementsById.keys();
            en.hasMoreElements();) {
            Integer elasId = (Integer)en.nextElement();
            
            out.println();
            out.println("getting event active interval for element "+elasId);
            
            EventInterval eventActive = getActiveInterval(elasId);
            if (eventActive == null) {
                out.println("no event active interval for element "+elasId);
                continue;
            }

            out.println("simple dur="+eventActive.getSimpleDur());
            out.println("observed begin="+eventActive.getObservedBegin());
            out.println("fill end time="+eventActive.getFillEndTime());
            out.println("begin event="+eventActive.getBeginEvent());
            out.println("end event="+eventActive.getEndEvent());
            ElasReference elasidShort = eventActive.getElasId();
            out.print("elasid="+elasidShort);
            ElasReference parentElasidShort = eventActive.getParentElasId();
            out.print(",  parent elasid="+parentElasidShort);
            out.println();
            out.println("fill type="+eventActive.getFillType());
        }
    }

    // Print all available timing information about document.
    private final void dumpElements() {
        // Does nothing unless debug is set. It also fills lifeCycleCache through getLifeCycles.
        if (!debug) {
            return;
        }

        // iterate over all elements
        for (Enumeration en = elementsById.keys();
            en.hasMoreElements();) {
            Integer elasId = (Integer)en.nextElement();

            // dump all intervals for element specified by elasId
            out.println();
            out.println("getting element "+elasId);

            Vector lifeCycles = getLifeCycles(elasId);

            out.println("number of life cycles="+lifeCycles.size());
            int lifeCycleIndex = 0;
            for (Enumeration lifeEn = lifeCycles.elements();
                lifeEn.hasMoreElements();) {
                LifeCycle lifeCycle = (LifeCycle)lifeEn.nextElement();
                out.println("life cycle #"+lifeCycleIndex);
                out.println("parent ELASid="+lifeCycle.getParentElasId());
                
                Vector activeIntervals = lifeCycle.getActiveIntervals();
                out.println("number of active intervals="+activeIntervals.size());

                int intervalIndex = 0;
                for (Enumeration actEn = activeIntervals.elements();
                    actEn.hasMoreElements();) {
                    ActiveInterval interval = (ActiveInterval)actEn.nextElement();
                    
                    out.println("active interval #"+intervalIndex);
                    out.println("active dur="+interval.getActiveDuration());
                    out.println("active end time="+interval.getActiveEndTime());
                    out.println("computed end time="+interval.getComputedEndTime());
                    out.println("computed begin="+interval.getComputedBeginTime());
                    out.println("observed begin="+interval.getObservedBeginTime());
                    out.println("scene begin="+interval.getObservedBeginTime());
                    out.println("scene end="+interval.getFillEndTime());
                    out.println("intrinsic dur(as is)="+interval.getIntrinsicDuration());
                    out.println("intrinsic dur(computed)="+interval.getComputedIntrinsicDur());

                    Vector repeats = interval.getRepeatTimes();

                    out.println("number of repeats="+repeats.size());

                    out.println("min="+interval.getMin()+",  max="+interval.getMax());

                    // Interval's time container id
                    out.println("time container ID="+interval.getTimeContainer().getTimeNode().getPriority());

                    // Repeats are numbered from 1 in the output.
                    int repeatCount = 1;
                    
                    for (Enumeration reptEn = repeats.elements();
                        reptEn.hasMoreElements();) {
                        TimingValue repeatTime = (TimingValue)reptEn.nextElement();
                        out.println("repeat #"+repeatCount+" time="+repeatTime);
                        repeatCount++;
                    }

                    Vector simpleDurs = interval.getSimpleDurations();
                    out.println("number of simpleDurations="+simpleDurs.size());

                    out.print("simple durations=");
                    for (Enumeration durEn = simpleDurs.elements();
                        durEn.hasMoreElements();) {
                        TimingValue dur = (TimingValue)durEn.nextElement();
                        out.print(dur+", ");
                    }
                    out.println();

                    out.print("elasids=");
                    for (Enumeration eEn = interval.getElasIds().elements();
                        eEn.hasMoreElements();) {
                        ElasReference elasidShort = 
                            (ElasReference)eEn.nextElement();
                        out.print(elasidShort+", ");
                    }
                    out.println();
                    
                    out.println("fill type="+interval.getFillType());
                    out.println("fill end time="+interval.getFillEndTime());

                    intervalIndex++;
                }
                lifeCycleIndex++;
            }
        } // while elements
    }
}
