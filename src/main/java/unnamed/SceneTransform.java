package unnamed;

import java.util.Enumeration;

/**
 * The Transform2D node: a 2-D group that moves, rotates and scales its children.
 */
public final class SceneTransform extends GroupNode implements TypedNode, FieldHandler, EventInput, EventOutput
{
    public final ArrayField addChildren = new ArrayField(this, -1, 0, -1, "addChildren");
    public final ArrayField removeChildren = new ArrayField(this, -1, 1, -1, "removeChildren");
    public final Vec2fField center = new Vec2fField(this, 0, 2, 0, "center");
    public final ArrayField children = new ArrayField(this, 1, 3, 1, "children");
    public final FloatField rotation = new FloatField(this, 2, 4, 2, "rotationAngle");
    public final Vec2fField scale = new Vec2fField(this, 3, 5, 3, "scale", new FloatPairValue(1.0f, 1.0f));
    public final FloatField scaleOrientation = new FloatField(this, 4, 6, 4, "scaleOrientation");
    public final Vec2fField translation = new Vec2fField(this, 5, 7, 5, "translation");

    /**
     * Always returns true; a change of the children fields tells the scene that the children
     * changed, any other that the group moved.
     */
    public final boolean process(final int stamp, final Field field)
    {
        if (super.style != null)
            if (field.getFieldIndex() >= 0 && field.getFieldIndex() <= 3 && field.getFieldIndex() != 2)
                super.style.childrenChanged(this);
            else
                super.style.groupChanged(this);
        return true;
    }

    public final Enumeration childEnumeration()
    {
        return this.children.getValues().elements();
    }

    public final int getSize()
    {
        return 95;
    }

    /**
     * With flag 0x2 the children get the incoming transform composed with this one.
     */
    public final void applyFlags(final FlagHandler flagHandler, final int collectMask, final int traversalFlags, final int layer, final SpatialTransform transform2, final Transform transform, final boolean visible, final Style style, final long timestamp, GroupNode groupNode, SpatialTransform groupTransform)
    {
        super.applyFlags(flagHandler, collectMask, traversalFlags, layer, transform2, transform, visible, style, timestamp, groupNode, groupTransform);
        SpatialTransform childTransform = transform2;
        if ((traversalFlags & 0x2) != 0x0 && childTransform != null)
            childTransform = childTransform.compose(this);
        if ((traversalFlags & 0x40) != 0x0)
        {
            final Enumeration childEnumeration = this.childEnumeration();
            while (childEnumeration.hasMoreElements())
            {
                final Node2 node = ((ChildNodeBase)childEnumeration.nextElement()).getNode();
                if (node instanceof SensorNode && ((SensorNode)node).isEnabled())
                {
                    groupTransform = childTransform;
                    groupNode = this;
                }
            }
        }
        final Enumeration childEnumeration2 = this.childEnumeration();
        while (childEnumeration2.hasMoreElements())
        {
            ((ChildNodeBase)childEnumeration2.nextElement()).applyFlags(flagHandler, collectMask, traversalFlags, layer, childTransform, transform, visible, style, timestamp, groupNode, groupTransform);
        }
    }
}
