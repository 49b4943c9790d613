/*
 * A grouping node that keeps its children in one array field and also has add and remove array
 * fields, a 2D size, and background and viewport child slots. Field changes are reported to the
 * attached style, either as a children change or as a group change. The flag pass runs the
 * superclass first and, if asked, narrows the spatial transform to this group. If an enabled
 * sensor child exists, this group becomes the sensor group. The possibly replaced arguments are
 * then passed to each child in stored order.
 */
package unnamed;

import java.util.Enumeration;

public final class ChildrenGroup extends GroupNode implements TypedNode, FieldHandler, EventInput, ValueRef
{
    public final ArrayField addChildren = new ArrayField(this, -1, 0, -1, "addChildren");
    public final ArrayField removeChildren = new ArrayField(this, -1, 1, -1, "removeChildren");
    public final ArrayField children = new ArrayField(this, 0, 2, 0, "children");
    public final Vec2fField size = new Vec2fField(this, 1, 3, 1, "size");
    public final ChildNodeImpl background = new ChildNodeImpl(this, 2, 4, 2, "background");
    public final ChildNodeImpl viewport = new ChildNodeImpl(this, 3, 5, 3, "viewport");

    /**
     * Decides for each field whether a route applies. For field index 3 it returns 0 when size is
     * set in either the given context or the encoded field, and 1 otherwise. A null context or a
     * null encoded field counts as not set, and every other field returns 1.
     */
    public final int evaluateRoute(final Field field, final Context context, final EncodedField encodedField)
    {
        switch (field.getFieldIndex())
        {
            case 3:
                if ((context == null || !this.size.isSetIn(context)) && (encodedField == null || !this.size.isSetIn(encodedField)))
                    return 1;
                return 0;
            default:
                return 1;
        }
    }

    public final boolean process(final int stamp, final Field field)
    {
        switch (field.getFieldIndex())
        {
            // With no style attached, nothing is reported. Otherwise an index outside 0..2, such
            // as 3, triggers groupChanged instead of childrenChanged.
            default:
                // indices 0..2 are the children fields
                if (super.style != null)
                    if (field.getFieldIndex() < 0 || field.getFieldIndex() > 2)
                        super.style.groupChanged(this);
                    else
                        super.style.childrenChanged(this);
                return true;
        }
    }

    public final Enumeration childEnumeration()
    {
        return this.children.getValues().elements();
    }

    public final int getSize()
    {
        return 54;
    }

    public final void traverseChildren(final int index, final int operation, final ChildNodeBase childNodeBase)
    {
        childNodeBase.setContainer(this.children);
        this.children.setChild(index, operation, (NodeField)childNodeBase);
    }

    public final void applyFlags(final FlagHandler flagHandler, final int collectMask, final int traversalFlags, final int layer, final SpatialTransform transform2, final Transform transform, final boolean visible, final Style style, final long timestamp, GroupNode groupNode, SpatialTransform groupTransform)
    {
        super.applyFlags(flagHandler, collectMask, traversalFlags, layer, transform2, transform, visible, style, timestamp, groupNode, groupTransform);
        SpatialTransform childTransform = transform2;
        // When bit 0x2 of the traversal flags is set and a transform exists, the children receive
        // that transform intersected with this group. A null transform is passed on unchanged.
        if ((traversalFlags & 0x2) != 0x0 && childTransform != null)
            childTransform = childTransform.intersect(this);
        if ((traversalFlags & 0x40) != 0x0)
        {
            // an enabled sensor among the children makes this group the sensor's group
            final Enumeration childEnumeration = this.childEnumeration();
            while (childEnumeration.hasMoreElements())
            {
                final Node2 node = ((NodeField)childEnumeration.nextElement()).getNode();
                if (node instanceof SensorNode && ((SensorNode)node).isEnabled())
                {
                    // Each enabled sensor that matches writes the same two values, so one match is
                    // enough. The children then receive this group and the possibly narrowed
                    // transform as their group arguments.
                    groupTransform = childTransform;
                    groupNode = this;
                }
            }
        }
        // A second pass over the same children forwards the possibly replaced transform and group
        // arguments. The caller's layer, visibility, style and timestamp are kept as they are.
        final Enumeration childEnumeration2 = this.childEnumeration();
        while (childEnumeration2.hasMoreElements())
        {
            ((ChildNodeBase)childEnumeration2.nextElement()).applyFlags(flagHandler, collectMask, traversalFlags, layer, childTransform, transform, visible, style, timestamp, groupNode, groupTransform);
        }
    }
}
