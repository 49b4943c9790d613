/*
 * A grouping node that can visit its children in the order given by a float list instead of their
 * stored order. Any field event invalidates the cached sort and notifies the style of a children
 * change. The next flag pass rebuilds the sorted index table from the order list, padding it when
 * it is shorter than the children list. The flag pass also makes this group the sensor group when
 * an enabled sensor child exists, and then walks the children either sorted or in plain order.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

public final class OrderedGroup extends GroupNode implements TypedNode, FieldHandler, EventInput, ValueRef
{
    public final ArrayField    addChildren = new ArrayField(this, -1, 0, -1, "addChildren");
    public final ArrayField    removeChildren = new ArrayField(this, -1, 1, -1, "removeChildren");
    public final ArrayField    children = new ArrayField(this, 0, 2, 0, "children");
    public final FloatArrayField  order = new FloatArrayField(this, 1, 3, 1, "order");

    /**
     * orderValid says whether sortedIndices still reflects the order list. process clears it on
     * every event, and applyFlags rebuilds the table only when it is false.
     */
    private boolean    orderValid;
    private int[]      sortedIndices;

    public final boolean process(final int stamp, final Field field)
    {
        this.orderValid = false;
        switch (field.getFieldIndex())
        {
            default:
                if (super.style != null)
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
        return 65;
    }

    public final void traverseChildren(final int index, final int operation, final ChildNodeBase childNodeBase)
    {
        childNodeBase.setContainer(this.children);
        this.children.setChild(index, operation, (ChildNodeImpl)childNodeBase);
    }
    
    // Returns the indices of the values in ascending value order.
    private final int[] sortIndices(final float[] values)
    {
        // Works on copies, so the caller's array is not touched. Each pass j swaps any later
        // smaller value into slot j and moves the matching index along with it. For example,
        // values (0.5, 0.1, 0.3) give the indices (1, 2, 0).
        final int[] indices = new int[values.length];
        final float[] sorted = new float[values.length];
        for (int i = 0; i < values.length; ++i)
        {
            indices[i] = i;
            sorted[i] = values[i];
        }
        for (int j = 0; j < sorted.length; ++j)
        {
            int index = indices[j];
            float value = sorted[j];
            for (int k = j; k < sorted.length; ++k)
            {
                if (sorted[k] < value)
                {
                    sorted[j] = sorted[k];
                    sorted[k] = value;
                    value = sorted[j];
                    indices[j] = indices[k];
                    indices[k] = index;
                    index = indices[j];
                }
            }
        }
        return indices;
    }
    
    public final void applyFlags(final FlagHandler flagHandler, final int collectMask, final int traversalFlags, final int layer, final SpatialTransform transform2, final Transform transform, final boolean visible, final Style style, final long timestamp, GroupNode groupNode, SpatialTransform groupTransform)
    {
        super.applyFlags(flagHandler, collectMask, traversalFlags, layer, transform2, transform, visible, style, timestamp, groupNode, groupTransform);
        // An enabled sensor child makes this group and the incoming transform the group arguments
        // that every child receives. This group does not narrow the transform.
        if ((traversalFlags & 0x40) != 0x0)
        {
            final Enumeration childEnumeration = this.childEnumeration();
            while (childEnumeration.hasMoreElements())
            {
                final Node2 node = ((ChildNodeImpl)childEnumeration.nextElement()).getNode();
                if (node instanceof SensorNode && ((SensorNode)node).isEnabled())
                {
                    groupTransform = transform2;
                    groupNode = this;
                }
            }
        }
        final float[] orderValues = this.order.toArray();
        // An empty order list, or bit 0x20 set in the traversal flags, skips sorting and falls
        // through to the plain child walk at the end.
        if (orderValues.length != 0 && (traversalFlags & 0x20) == 0x0)
        {
            final Vector nodes = this.children.getValues();
            if (!this.orderValid)
            {
                float[] orderCopy = orderValues;
                // When the order list and the children differ in length, a working copy the size
                // of the children list is used. Extra order entries are dropped and missing ones
                // are padded. For example, order (2, 1) with four children gives the copy (2, 1,
                // 2.0001, 2.0001), so the children are visited as 1, 0, 2, 3.
                if (orderValues.length != nodes.size())
                {
                    // children without an order entry go after the largest given value
                    orderCopy = new float[nodes.size()];
                    int count;
                    for (count = 0; count < orderValues.length && count < orderCopy.length; ++count)
                        orderCopy[count] = orderValues[count];
                    if (count < orderCopy.length)
                    {
                        float maxOrder = orderValues[0];
                        for (int i = 0; i < orderValues.length; ++i)
                            if (orderValues[i] > maxOrder)
                                maxOrder = orderValues[i];
                        final float padValue = (float)(maxOrder + 1.0E-4);
                        while (count < orderCopy.length)
                            orderCopy[count++] = padValue;
                    }
                }
                // Once built, the table is reused by every later flag pass until process clears
                // orderValid again.
                this.sortedIndices = this.sortIndices(orderCopy);
                this.orderValid = true;
            }
            // Position j visits the child whose order value ranks j-th smallest.
            for (int j = 0; j < nodes.size(); ++j)
                ((ChildNodeImpl)nodes.elementAt(this.sortedIndices[j])).applyFlags(flagHandler, collectMask, traversalFlags, layer, transform2, transform, visible, style, timestamp, groupNode, groupTransform);
            // Returning here keeps the plain walk below from visiting the children a second time.
            return;
        }
        final Enumeration childEnumeration2 = this.childEnumeration();
        while (childEnumeration2.hasMoreElements())
        {
            ((ChildNodeImpl)childEnumeration2.nextElement()).applyFlags(flagHandler, collectMask, traversalFlags, layer, transform2, transform, visible, style, timestamp, groupNode, groupTransform);
        }
    }
}
