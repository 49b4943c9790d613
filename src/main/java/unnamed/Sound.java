/*
 * Declares a sound node with intensity, location, source and spatialize fields. process accepts
 * any field change with no side effects and returns true. applyFlags runs the superclass pass,
 * reports this node for bit 8, and then descends only into the source slot, the node's one child
 * field.
 */
package unnamed;

public final class Sound extends LeafNode implements EventInput, EventOutput {
    public final FloatField intensityField = new FloatField(this, 0, 0, 0, "intensity");
    public final Vec2fField locationField = new Vec2fField(this, 1, 1, 1, "location");
    public final TypedChildNode sourceField = new TypedChildNode(this, 2, 2, 2, "source");
    public final BoolField spatializeField = new BoolField(this, 3, -1, -1, "spatialize");

    /**
     * Every index, the default included, returns true; no field change here leads to a reload or
     * repaint.
     */
    public final boolean process(int srcIndex, Field field) {
        switch (field.getFieldIndex()) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
            default:
                return true;
        }

        return true;
    }

    public final int getSize() {
        return 83;
    }

    public final void applyFlags(FlagHandler flagHandler, int srcSpaceType, int srcIndex, int srcFieldType, SpatialTransform parentSpace, Transform sourceSpace, boolean dirtyFlag, Style instanceData, long geoTime, GroupNode pickStack, SpatialTransform parentSpace1) {
        super.applyFlags(flagHandler, srcSpaceType, srcIndex, srcFieldType, parentSpace, sourceSpace, dirtyFlag, instanceData, geoTime, pickStack, parentSpace1);

        // Bit 8 of srcSpaceType leads to the handler call tagged 8, made before the source node is
        // visited.
        if ((srcSpaceType & 8) != 0) {
            flagHandler.handle(this, 8, srcFieldType, parentSpace, sourceSpace, dirtyFlag, pickStack, parentSpace1);
        }

        sourceField.applyFlags(flagHandler, srcSpaceType, srcIndex, srcFieldType, parentSpace, sourceSpace, dirtyFlag, instanceData, geoTime, pickStack, parentSpace1);
    }
}
