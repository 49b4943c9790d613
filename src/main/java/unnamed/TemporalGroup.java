/*
 * Groups scheduled child nodes. The children are kept in an ArrayField of ChildNodeImpl wrappers,
 * and the ScheduledNode methods expose them as nodes and report state through two output events.
 * onTimeTick sends isActive true and deactivate sends it false. When meet is set, hasChild sends
 * the position of a matching child as activeChild. Each event is sent by setting the field and
 * then propagating it with the current cycle id and no context. applyFlags reports the group for
 * bit 0x400 and then descends into every child or only into nested groups, depending on bit 0x80.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

public final class TemporalGroup extends GroupNode implements EventInput, EventOutput, ScheduledNode {
    public final ArrayField addChildrenField = new ArrayField(this, -1, 0, -1, "addChildren");
    public final ArrayField removeChildrenField = new ArrayField(this, -1, 1, -1, "removeChildren");
    public final ArrayField childrenField = new ArrayField(this, 0, 2, 0, "children");
    public final BoolField costartField = new BoolField(this, 1, -1, -1, "costart", true);
    public final BoolField coendField = new BoolField(this, 2, -1, -1, "coend");
    public final BoolField meetField = new BoolField(this, 3, -1, -1, "meet");
    public final IntField priorityField = new IntField(this, 4, 3, 1, "priority");
    public final BoolField isActiveEvent = new BoolField(this, -1, -1, 2, "isActive");
    public final IntField activeChildField = new IntField(this, -1, -1, 3, "activeChild");
    private Object userData;
    private ChildSource childSource;

    // With meet set, the matching child's index is sent as activeChild.
    public final boolean hasChild(ScheduledNode child) {
        // Without meet the method returns false even when the child is present, and it sends
        // nothing.
        if (meetField.getValue()) {
            Vector vector = childrenField.getValues();

            for (int i = 0; i < vector.size(); i++) {
                ChildNodeImpl childNodeBase = (ChildNodeImpl) vector.elementAt(i);
                // Nodes are compared by identity and the first match wins, so a node listed twice
                // reports its lower index. For example, a match at position 2 sets activeChild to
                // 2.
                if (child == childNodeBase.getNode()) {
                    int cycleID = Ids.currentCycleId();
                    activeChildField.setValue(i);
                    activeChildField.propagate(cycleID, (Context) null);
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    @Override
    public final void deactivate() {
        sendIsActive(false);
    }

    /**
     * Every field index returns true; no field change has any side effect here.
     */
    public final boolean process(int srcFieldType, Field field) {
        switch (field.getFieldIndex()) {
            default:
                return true;
        }
    }

    public final Enumeration childEnumeration() {
        // Yields the ChildNodeImpl wrappers, not the nodes themselves; callers unwrap each one
        // with getNode.
        return childrenField.getValues().elements();
    }

    @Override
    public final Object getUserData() {
        return userData;
    }

    public final int getSize() {
        return 114;
    }

    @Override
    public final ScheduledNode[] getChildNodes() {
        // Builds a new array on every call. A child whose node is not a ScheduledNode makes the
        // cast throw ClassCastException.
        Vector children = childrenField.getValues();
        int size = children.size();
        ScheduledNode[] nodes = new ScheduledNode[size];

        for (int i = 0; i < size; i++) {
            nodes[i] = (ScheduledNode) ((ChildNodeBase) children.elementAt(i)).getNode();
        }

        return nodes;
    }

    public final void addChild(int fieldId, int fieldType, ChildNodeBase childNodeBase) {
        // The container is set before the entry joins the children list. The argument must be a
        // ChildNodeImpl or the cast throws.
        childNodeBase.setContainer(childrenField);
        childrenField.setChild(fieldId, fieldType, (ChildNodeImpl)childNodeBase);
    }

    private final void sendIsActive(boolean isActive) {
        // The value is set before propagate so that the event carries it. As with activeChild, the
        // context is null.
        int cycleID = Ids.currentCycleId();
        isActiveEvent.setValue(isActive);
        isActiveEvent.propagate(cycleID, (Context) null);
    }

    @Override
    public final void setUserData(Object userData) {
        this.userData = userData;
    }

    public final void setChildSource(ChildSource childSource) {
        this.childSource = childSource;
    }

    public final void onTimeTick(float currentTime) {
        // Every tick sends isActive true again, so receivers get it once per tick, not just when
        // the group becomes active.
        sendIsActive(true);
    }

    public final void applyFlags(FlagHandler flagHandler, int dstSpaceType, int dstIndex, int dstFieldType, SpatialTransform parentSpace, Transform sourceSpace, boolean dirtyFlag, Style instanceData, long geoTime, GroupNode pickStack, SpatialTransform parentSpace1) {
        super.applyFlags(flagHandler, dstSpaceType, dstIndex, dstFieldType, parentSpace, sourceSpace, dirtyFlag, instanceData, geoTime, pickStack, parentSpace1);
        // Bit 0x400 of dstSpaceType leads to the handler call tagged 1024, made before any child
        // is visited.
        if ((dstSpaceType & 0x400) != 0) {
            flagHandler.handle(this, 1024, dstFieldType, parentSpace, sourceSpace, dirtyFlag, pickStack, parentSpace1);
        }

        // Without 0x80 only nested TemporalGroup children are visited.
        int includeAll = (dstIndex & 0x80) == 0 ? 0 : 1;
        Enumeration children = childEnumeration();

        // Children are visited in list order.
        while (children.hasMoreElements()) {
            ChildNodeImpl child = (ChildNodeImpl) children.nextElement();
            if (includeAll != 0 || child.getNode() instanceof TemporalGroup) {
                child.applyFlags(flagHandler, dstSpaceType, dstIndex, dstFieldType, parentSpace, sourceSpace, dirtyFlag, instanceData, geoTime, pickStack, parentSpace1);
            }
        }

    }
}
