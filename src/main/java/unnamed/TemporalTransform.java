package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The TemporalTransform node: a group whose children play their media from url on a time base it
 * sets (startTime, speed, optimalDuration and how the children may stretch or shrink to it).
 */
public final class TemporalTransform extends GroupNode implements TypedNode, FieldHandler, EventInput, EventOutput, TimeDependent
{
    public final ArrayField addChildren = new ArrayField(this, -1, 0, -1, "addChildren");
    public final ArrayField removeChildren = new ArrayField(this, -1, 1, -1, "removeChildren");
    public final ArrayField children = new ArrayField(this, 0, 2, 0, "children");
    public final UrlField   url = new UrlField(this, 1, 3, 1, "url");
    public final TimeField  startTime = new TimeField(this, 2, 4, 2, "startTime", -1.0);
    public final TimeField  optimalDuration = new TimeField(this, 3, 5, 3, "optimalDuration", -1.0);
    public final BoolField  active = new BoolField(this, 4, 6, 4, "active");
    public final FloatField speed = new FloatField(this, 5, 7, 5, "speed", 1.0f);
    public final Vec2fField scalability = new Vec2fField(this, 6, 8, 6, "scalability", new FloatPairValue(1.0f, 1.0f));
    public final MFInt32    stretchMode = new MFInt32(this, 7, 9, 7, "stretchMode");
    public final MFInt32    shrinkMode = new MFInt32(this, 8, 10, 8, "shrinkMode");
    public final TimeField  maxDelay = new TimeField(this, 9, 11, 9, "maxDelay");
    public final TimeField  actualDuration = new TimeField(this, -1, -1, 10, "actualDuration");

    public final boolean process(final int stamp, final Field field)
    {
        if (super.style != null)
            super.style.childrenChanged(this);
        return true;
    }

    public final Enumeration childEnumeration()
    {
        return this.children.getValues().elements();
    }

    public final int getSize()
    {
        return 113;
    }

    public final Vector getValues()
    {
        return this.url.getValues();
    }

    public final void applyFlags(final FlagHandler flagHandler, final int collectMask, final int traversalFlags, final int layer, final SpatialTransform transform2, final Transform transform, final boolean visible, final Style style, final long timestamp, final GroupNode groupNode, final SpatialTransform groupTransform)
    {
        super.applyFlags(flagHandler, collectMask, traversalFlags, layer, transform2, transform, visible, style, timestamp, groupNode, groupTransform);
        if ((collectMask & 0x100) != 0x0)
            flagHandler.handle(this, 256, layer, transform2, transform, visible, groupNode, groupTransform);
        final Enumeration childEnumeration = this.childEnumeration();
        while (childEnumeration.hasMoreElements())
            ((ChildNodeBase)childEnumeration.nextElement()).applyFlags(flagHandler, collectMask, traversalFlags, layer, transform2, transform, visible, style, timestamp, groupNode, groupTransform);
    }
}
