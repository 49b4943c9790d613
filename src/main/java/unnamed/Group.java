package unnamed;

import java.util.Enumeration;

/**
 * The Group node: OrderedGroup without order, its children in list order.
 */
public final class Group extends GroupNode implements TypedNode, FieldHandler, EventInput, ValueRef
{
    public final ArrayField addChildren = new ArrayField(this, -1, 0, -1, "addChildren");
    public final ArrayField removeChildren = new ArrayField(this, -1, 1, -1, "removeChildren");
    public final ArrayField children = new ArrayField(this, 0, 2, 0, "children");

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
        return 46;
    }

    public final void applyFlags(final FlagHandler flagHandler, final int collectMask, final int traversalFlags, final int layer, final SpatialTransform transform2, final Transform transform, final boolean visible, final Style style, final long timestamp, GroupNode groupNode, SpatialTransform groupTransform)
    {
        super.applyFlags(flagHandler, collectMask, traversalFlags, layer, transform2, transform, visible, style, timestamp, groupNode, groupTransform);
        // This group applies no transform of its own, so the sensor's groupTransform is the
        // incoming transform2.
        if ((traversalFlags & 0x40) != 0x0)
        {
            final Enumeration childEnumeration = this.childEnumeration();
            while (childEnumeration.hasMoreElements())
            {
                final Node2 node = ((ChildNodeBase)childEnumeration.nextElement()).getNode();
                if (node instanceof SensorNode && ((SensorNode)node).isEnabled())
                {
                    groupTransform = transform2;
                    groupNode = this;
                }
            }
        }
        final Enumeration childEnumeration2 = this.childEnumeration();
        while (childEnumeration2.hasMoreElements())
            ((ChildNodeBase)childEnumeration2.nextElement()).applyFlags(flagHandler, collectMask, traversalFlags, layer, transform2, transform, visible, style, timestamp, groupNode, groupTransform);
    }
}
