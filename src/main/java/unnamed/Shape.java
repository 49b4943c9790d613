/*
 * Declares a shape node with appearance and geometry child slots. When the geometry slot changes,
 * process notifies the style about this shape, and then it requests a repaint for any change.
 * applyFlags runs the superclass pass, reports this node for bit 4, and then descends into the
 * appearance slot and then the geometry slot.
 */
package unnamed;

public final class Shape extends LeafNode implements EventInput, EventOutput {
    public final ChildNodeImpl appearanceField = new ChildNodeImpl(this, 0, 0, 0, "appearance");
    public final ChildNodeImpl geometryField = new ChildNodeImpl(this, 1, 1, 1, "geometry");

    public final boolean process(int srcFieldType, Field field) {
        switch (field.getFieldIndex()) {
            case 0:
                break;

            // A geometry change calls shapeChanged before requestRepaint. An appearance change
            // skips shapeChanged and only repaints.
            case 1:
                if (((Node2) this).style != null) {
                    ((Node2) this).style.shapeChanged(this);
                }

                break;

        }

        if (((Node2) this).style != null) {
            ((Node2) this).style.requestRepaint();
        }

        return true;
    }

    public final int getSize() {
        return 81;
    }

    public final void applyFlags(FlagHandler flagHandler, int srcSpaceType, int srcIndex, int srcFieldType, SpatialTransform parentSpace, Transform sourceSpace, boolean dirtyFlag, Style instanceData, long geoTime, GroupNode pickStack, SpatialTransform parentSpace1) {
        super.applyFlags(flagHandler, srcSpaceType, srcIndex, srcFieldType, parentSpace, sourceSpace, dirtyFlag, instanceData, geoTime, pickStack, parentSpace1);
        // Bit 4 of srcSpaceType leads to the handler call tagged 4, made before either child slot
        // is visited.
        if ((srcSpaceType & 4) != 0) {
            flagHandler.handle(this, 4, srcFieldType, parentSpace, sourceSpace, dirtyFlag, pickStack, parentSpace1);
        }

        appearanceField.applyFlags(flagHandler, srcSpaceType, srcIndex, srcFieldType, parentSpace, sourceSpace, dirtyFlag, instanceData, geoTime, pickStack, parentSpace1);
        geometryField.applyFlags(flagHandler, srcSpaceType, srcIndex, srcFieldType, parentSpace, sourceSpace, dirtyFlag, instanceData, geoTime, pickStack, parentSpace1);
    }
}
