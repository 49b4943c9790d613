/*
 * Declares an image texture node with a URL list and two repeat flags that default to true. A
 * change to the URL field refreshes the node's data and asks the style to reload textures. Any
 * field change asks for a repaint. After the superclass pass, applyFlags reports the node to the
 * handler only for bit 0x100.
 */
package unnamed;

import java.util.Vector;

public final class ImageTexture extends TextureNode {
	public final UrlField urlField = new UrlField(this, 0, 0, 0, "url");
	public final BoolField repeatSField = new BoolField(this, 1, -1, -1, "repeatS", true);
	public final BoolField repeatTField = new BoolField(this, 2, -1, -1, "repeatT", true);

	public final boolean process(int srcFieldType, Field field) {
		switch (field.getFieldIndex()) {
			default:
				break;
			// The URL field is index 0. The repeat flags fall to the default branch, so changing
			// them only causes a repaint.
			case 0:
				refreshData(true);
				if (super.style != null) {
					super.style.reloadTextures();
				}

		}

		if (super.style != null) {
			super.style.requestRepaint();
		}

		return true;
	}

	public final int getSize() {
		return 47;
	}

	public final Vector getValues() {
		return urlField.getValues();
	}

	public final void applyFlags(FlagHandler flagHandler, int srcSpaceType, int srcIndex, int srcFieldType, SpatialTransform parentSpace, Transform sourceSpace, boolean dirtyFlag, Style instanceData, long geoTime, GroupNode pickStack, SpatialTransform parentSpace1) {
		super.applyFlags(flagHandler, srcSpaceType, srcIndex, srcFieldType, parentSpace, sourceSpace, dirtyFlag, instanceData, geoTime, pickStack, parentSpace1);
		// Bit 0x100 of srcSpaceType leads to the handler call tagged 256. Bit 0x20 gets no call
		// here.
		if ((srcSpaceType & 0x100) != 0) {
			flagHandler.handle(this, 256, srcFieldType, parentSpace, sourceSpace, dirtyFlag, pickStack, parentSpace1);
		}

		return;
	}
}
