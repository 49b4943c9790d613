package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The AudioSource node: the audio stream its url names, played from startTime to stopTime at its
 * pitch and speed, with audio children that process it.
 */
public final class AudioSource extends Node2 implements MediaNode, TimeDependent, EventInput
{
    public final ArrayField addChildren = new ArrayField(this, -1, 0, -1, "addChildren");
    public final ArrayField removeChildren = new ArrayField(this, -1, 1, -1, "removeChildren");
    public final ArrayField children = new ArrayField(this, 0, 2, 0, "children");
    public final UrlField   url = new UrlField(this, 1, 3, 1, "url");
    public final FloatField pitch = new FloatField(this, 2, 4, 2, "pitch", 1.0f);
    public final FloatField speed = new FloatField(this, 3, 5, 3, "speed", 1.0f);
    public final TimeField  startTime = new TimeField(this, 4, 6, 4, "startTime");
    public final TimeField  stopTime = new TimeField(this, 5, 7, 5, "stopTime");
    public final IntField   numChan = new IntField(this, 6, -1, -1, "numChan", 1);
    public final MFInt32    phaseGroup = new MFInt32(this, 7, -1, -1, "phaseGroup");

    /**
     * Every field index is accepted without effect.
     */
    public final boolean process(final int stamp, final Field field)
    {
        return true;
    }

    public final int getSize()
    {
        return 9;
    }

    public final Vector getValues()
    {
        return this.url.getValues();
    }

    /**
     * Registers for bits 0x20 and 0x100 as AudioClip does, then hands the traversal to the
     * children.
     */
    public final void applyFlags(final FlagHandler flagHandler, final int collectMask, final int traversalFlags, final int layer, final SpatialTransform transform2, final Transform transform, final boolean visible, final Style style, final long timestamp, final GroupNode groupNode, final SpatialTransform groupTransform)
    {
        super.applyFlags(flagHandler, collectMask, traversalFlags, layer, transform2, transform, visible, style, timestamp, groupNode, groupTransform);
        if ((collectMask & 0x20) != 0x0)
            flagHandler.handle(this, 32, layer, transform2, transform, visible, groupNode, groupTransform);
        if ((collectMask & 0x100) != 0x0)
            flagHandler.handle(this, 256, layer, transform2, transform, visible, groupNode, groupTransform);
        final Enumeration childEnumeration = this.children.getValues().elements();
        while (childEnumeration.hasMoreElements())
            ((ChildNodeBase)childEnumeration.nextElement()).applyFlags(flagHandler, collectMask, traversalFlags, layer, transform2, transform, visible, style, timestamp, groupNode, groupTransform);
    }
}
