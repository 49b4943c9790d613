/*
 * A switch node whose children sit in the choice array, where the whichChoice index (-1 by
 * default) selects one of them. Any field event tells the style that the choice changed. During a
 * flag pass every child is still visited in stored order, but only the child at whichChoice keeps
 * the caller's visible flag. With the default of -1, no child is visible.
 */
package unnamed;

import java.util.Enumeration;

public final class SwitchGroup extends GroupNode implements TypedNode, FieldHandler, EventInput
{
    public final ArrayField  choice = new ArrayField(this, 0, 0, 0, "choice");
    public final IntField       whichChoice = new IntField(this, 1, 1, 1, "whichChoice", -1);

    public final int evaluateRoute(final Field field, final Context context, final EncodedField encodedField)
    {
        switch (field.getFieldIndex())
        {
            case 1:
                // For field index 1 this returns 0 when whichChoice is set in the context or in
                // the encoded field, and 1 otherwise. A null argument counts as not set, and any
                // other field returns 1.
                if ((context == null || !this.whichChoice.isSetIn(context)) && (encodedField == null || !this.whichChoice.isSetIn(encodedField)))
                    return 1;
                return 0;
            default:
                return 1;
        }
    }

    public final boolean process(final int stamp, final Field field)
    {
        if (super.style != null)
            super.style.choiceChanged(this);
        return true;
    }

    public final Enumeration childEnumeration()
    {
        return this.choice.getValues().elements();
    }

    public final int getSize()
    {
        return 87;
    }

    public final void traverseChildren(final int index, final int operation, final ChildNodeBase childNodeBase)
    {
        childNodeBase.setContainer(this.choice);
        this.choice.setChild(index, operation, (ChildNodeImpl)childNodeBase);
    }

    public final void applyFlags(final FlagHandler flagHandler, final int collectMask, final int traversalFlags, final int layer, final SpatialTransform transform2, final Transform transform, final boolean visible, final Style style, final long timestamp, final GroupNode groupNode, final SpatialTransform groupTransform)
    {
        super.applyFlags(flagHandler, collectMask, traversalFlags, layer, transform2, transform, visible, style, timestamp, groupNode, groupTransform);
        int index = 0;
        final int choiceIndex = this.whichChoice.getValue();
        final Enumeration childEnumeration = this.childEnumeration();
        while (childEnumeration.hasMoreElements())
        {
            // only the chosen child keeps the visible flag
            final boolean childVisible = visible && index == choiceIndex;
            ((ChildNodeBase)childEnumeration.nextElement()).applyFlags(flagHandler, collectMask, traversalFlags, layer, transform2, transform, childVisible, style, timestamp, groupNode, groupTransform);
            ++index;
        }
    }
}
