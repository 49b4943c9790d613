package unnamed;

/**
 * The TimeSensor node: a clock that runs from startTime, for one cycleInterval or in a loop, until
 * stopTime (when it is later than startTime). While it runs, each tick of the scene clock sends
 * fraction_changed (the part of the cycle gone by) and time, and cycleTime when a cycle begins;
 * isActive tells when it starts and stops. Its times are those of the node (deltaFrom).
 */
public final class TimeSensor extends LeafNode implements TypedNode, FieldHandler, EventInput, EventOutput, TimeDependent
{
    public final TimeField  cycleInterval = new TimeField(this, 0, 0, 0, "cycleInterval", 1.0);
    public final BoolField  enabled = new BoolField(this, 1, 1, 1, "enabled", true);
    public final BoolField  loop = new BoolField(this, 2, 2, 2, "loop");
    public final TimeField  startTime = new TimeField(this, 3, 3, 3, "startTime");
    public final TimeField  stopTime = new TimeField(this, 4, 4, 4, "stopTime");
    public final TimeField  cycleTime = new TimeField(this, -1, -1, 5, "cycleTime");
    public final FloatField fractionChanged = new FloatField(this, -1, -1, 6, "fraction_changed");
    public final BoolField  isActive = new BoolField(this, -1, -1, 7, "isActive");
    public final TimeField  time = new TimeField(this, -1, -1, 8, "time");

    // the cycle the last cycleTime was sent for
    private long cycle = -1;

    /**
     * Disabling a running sensor stops it: isActive goes false.
     */
    public final boolean process(final int stamp, final Field field)
    {
        if (field == this.enabled && !this.enabled.getValue() && this.isActive.getValue())
        {
            this.isActive.setValue(false);
            this.isActive.propagate(stamp, (Context) null);
        }
        return true;
    }

    public final int getSize()
    {
        return 92;
    }

    /**
     * One tick of the scene clock (in seconds), as one event cycle. Example: startTime 0 and
     * cycleInterval 4 without loop give fraction 0.25 at 1 s; at 4 s and after, the sensor sends
     * fraction 1 once and stops.
     */
    public final void onTimeTick(final double now)
    {
        final double t = this.deltaFrom(now);
        final double start = this.startTime.getValue();
        final double interval = this.cycleInterval.getValue();
        double end = this.loop.getValue() ? Double.POSITIVE_INFINITY : start + interval;
        if (this.stopTime.getValue() > start && this.stopTime.getValue() < end)
            end = this.stopTime.getValue();
        final boolean running = this.enabled.getValue() && interval > 0 && t >= start && t < end;
        if (!running && !this.isActive.getValue())
            return;
        final int stamp = Ids.nextId();
        if (running && !this.isActive.getValue())
        {
            this.cycle = -1;
            this.isActive.setValue(true);
            this.isActive.propagate(stamp, (Context) null);
        }
        if (this.enabled.getValue())
        {
            final double at = Math.min(t, end);
            final double cycles = (at - start) / interval;
            long whole = (long)Math.floor(cycles);
            float fraction = (float)(cycles - whole);
            // the end of a cycle is fraction 1 of that cycle, not 0 of the next
            if (fraction == 0 && whole > 0)
            {
                fraction = 1;
                whole--;
            }
            if (whole != this.cycle)
            {
                this.cycle = whole;
                this.cycleTime.setValue(start + whole * interval);
                this.cycleTime.propagate(stamp, (Context) null);
            }
            this.fractionChanged.setValue(fraction);
            this.fractionChanged.propagate(stamp, (Context) null);
            this.time.setValue(at);
            this.time.propagate(stamp, (Context) null);
        }
        if (!running)
        {
            this.isActive.setValue(false);
            this.isActive.propagate(stamp, (Context) null);
        }
    }

    /**
     * Collects itself with kind 32, the nodes that run on the scene clock.
     */
    public final void applyFlags(final FlagHandler flagHandler, final int collectMask, final int traversalFlags, final int layer, final SpatialTransform transform2, final Transform transform, final boolean visible, final Style style, final long timestamp, final GroupNode groupNode, final SpatialTransform groupTransform)
    {
        super.applyFlags(flagHandler, collectMask, traversalFlags, layer, transform2, transform, visible, style, timestamp, groupNode, groupTransform);
        if ((collectMask & 0x20) != 0x0)
            flagHandler.handle(this, 32, layer, transform2, transform, visible, groupNode, groupTransform);
    }
}
