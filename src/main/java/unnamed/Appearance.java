/*
 * Holds the material, texture and texture-transform child slots of an appearance node and reacts
 * when they change. When the texture slot changes, process refreshes the node's data if a texture
 * node is attached and asks the style to reload textures. Any field change then asks the style for
 * a repaint. applyFlags runs the superclass pass first and then passes the same arguments to each
 * child slot, in the order they are declared.
 */
package unnamed;

public final class Appearance extends Node2 {
    public final ChildNodeImpl materialField = new ChildNodeImpl(this, 0, 0, 0, "material");
    public final ChildNodeImpl textureField = new ChildNodeImpl(this, 1, 1, 1, "texture");
    public final ChildNodeImpl textureTransformField = new ChildNodeImpl(this, 2, 2, 2, "textureTransform");

    /**
     * Returns true for every field index. Index 1, the texture slot, is the only case with work of
     * its own.
     */
    public final boolean process(int dstFieldType, Field field) {
        switch (field.getFieldIndex()) {
            case 0:
                break;

            case 1:
                // The refresh runs only while a texture node is attached, but the style's texture
                // reload below runs even after the texture has been cleared.
                if (textureField.getNode() != null) {
                    refreshData(true);
                }

                if (super.style != null) {
                    super.style.reloadTextures();
                }

                break;

            case 2:
                break;
        }

        // Every case reaches this line, so a material or transform change also causes a redraw. A
        // null style means nothing is asked to redraw.
        if (super.style != null) {
            super.style.requestRepaint();
        }

        return true;
    }

    public final int getSize() {
        return 3;
    }

    public final void applyFlags(FlagHandler flagHandler, int dstSpaceType, int dstIndex, int dstFieldType, SpatialTransform parentSpace, Transform sourceSpace, boolean dirtyFlag, Style instanceData, long geoTime, GroupNode pickStack, SpatialTransform parentSpace1) {
        // The node's own flags are handled before its children's, so the handler sees this node
        // ahead of the material, texture and transform nodes.
        super.applyFlags(flagHandler, dstSpaceType, dstIndex, dstFieldType, parentSpace, sourceSpace, dirtyFlag, instanceData, geoTime, pickStack, parentSpace1);
        materialField.applyFlags(flagHandler, dstSpaceType, dstIndex, dstFieldType, parentSpace, sourceSpace, dirtyFlag, instanceData, geoTime, pickStack, parentSpace1);
        textureField.applyFlags(flagHandler, dstSpaceType, dstIndex, dstFieldType, parentSpace, sourceSpace, dirtyFlag, instanceData, geoTime, pickStack, parentSpace1);
        textureTransformField.applyFlags(flagHandler, dstSpaceType, dstIndex, dstFieldType, parentSpace, sourceSpace, dirtyFlag, instanceData, geoTime, pickStack, parentSpace1);
    }
}
