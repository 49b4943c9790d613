/*
 * Groups child nodes under childrenField and, when activate arrives set to true, dispatches the
 * first value of urlField. During flag traversal it reports itself to the handler for bit 0x800
 * and then walks every child. It passes either itself or the inherited group, with the matching
 * transform, as the parent for that subtree.
 */
package unnamed;

import java.util.Enumeration;

public final class Anchor extends GroupNode implements EventInput, EventOutput, UrlNode
{
	public final ArrayField addChildrenField;
	public final ArrayField removeChildrenField;
	public final ArrayField childrenField;
	public final StringField descriptionField;
	public final MFString parameterField;
	public final UrlField urlField;
	public final BoolField activateEvent;
	public final Enumeration getChildEnumeration()
	{
		return childrenField.getValues().elements();
	}
	public final int getSize() {
		return 1;
	}
	public final void addChild(final int n, final int filterMask, final ChildNodeBase childNodeBase)
	{
		childNodeBase.setContainer(childrenField);
		// The cast needs a ChildNodeImpl; any other ChildNodeBase throws ClassCastException here,
		// after its container has already been set.
		childrenField.setChild(n, filterMask, (ChildNodeImpl)childNodeBase);
	}
	public final boolean isRoot()
	{
		return true;
	}
	public final void initialize()
	{
	}
	public final void dispose()
	{
	}
	public final void followUrl()
	{
		final FieldValue fieldValue = (FieldValue)urlField.getValues().firstElement();
		// Only a null first entry is skipped; any other first value is dispatched as it is.
		if (fieldValue != null)
		{
			dispatch(fieldValue);
		}
	}
	public final void setBoundingBox(final float n, final float n2, final float n3, final float n4)
	{
	}
	public final void onInit()
	{
	}
	public final boolean process(final int n, final Field field)
	{
		switch (field.getFieldIndex())
		{
		// Index 6 is the number passed second to activateEvent's constructor; an activate of false
		// is ignored.
		case 6:
			if (activateEvent.getValue())
			{
				followUrl();
			}
			break;
		}
		return true;
	}
	public final void applyFlags(final FlagHandler flagHandler, final int n, final int n2, final int n3, final SpatialTransform transform2, final Transform transform, final boolean b, final Style style, final long n4, final GroupNode groupNode, final SpatialTransform transform3)
	{
		super.applyFlags(flagHandler, n, n2, n3, transform2, transform, b, style, n4, groupNode, transform3);
		Object o;
		Object o2;
		// With bit 0x40 in n2, this anchor and transform2 become the parent pair handed to the
		// flag handler and to all children; otherwise groupNode and transform3 pass through
		// unchanged.
		if ((n2 & 0x40) != 0x0)
		{
			o = this;
			o2 = transform2;
		}
		else
		{
			o = groupNode;
			o2 = transform3;
		}
		if ((n & 0x800) != 0x0)
		{
			flagHandler.handle(this, 2048, n3, transform2, transform, b, (GroupNode)o, (SpatialTransform)o2);
		}
		final Enumeration<ChildNodeBase> childEnumeration = this.getChildEnumeration();
		while (childEnumeration.hasMoreElements())
		{
			childEnumeration.nextElement().applyFlags(flagHandler, n, n2, n3, transform2, transform, b, style, n4, (GroupNode)o, (SpatialTransform)o2);
		}
	}
	public Anchor()
	{
		addChildrenField = new ArrayField(this, -1, 0, -1, "addChildren");
		removeChildrenField = new ArrayField(this, -1, 1, -1, "removeChildren");
		childrenField = new ArrayField(this, 0, 2, 0, "children");
		descriptionField = new StringField(this, 1, 3, 1, "description");
		parameterField = new MFString(this, 2, 4, 2, "parameter");
		urlField = new UrlField(this, 3, 5, 3, "url");
		activateEvent = new BoolField(this, -1, 6, -1, "activate");
	}
}
