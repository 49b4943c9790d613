/*
 * Declares a movie texture node: playback settings, a URL list, two repeat flags and two event
 * fields, with speed defaulting to 1.0. In process, only the URL field at index 4 needs work: the
 * node refreshes its data and the style reloads textures. Every change, that one included, then
 * requests a repaint. getValues hands out the URL list. After the superclass pass, applyFlags
 * reports the node for bits 0x20 and 0x100, the same way AudioClip does.
 */
package unnamed;

import java.util.Vector;

public final class MovieTexture extends TextureNode implements MediaNode {
    public final BoolField loopField = new BoolField(this, 0, 0, 0, "loop");
    public final FloatField speedField = new FloatField(this, 1, 1, 1, "speed", 1.0F);
    public final TimeField startTimeField = new TimeField(this, 2, 2, 2, "startTime");
    public final TimeField stopTimeField = new TimeField(this, 3, 3, 3, "stopTime");
    public final UrlField urlField = new UrlField(this, 4, 4, 4, "url");
    public final BoolField repeatSField = new BoolField(this, 5, -1, -1, "repeatS", true);
    public final BoolField repeatTField = new BoolField(this, 6, -1, -1, "repeatT", true);
    public final TimeField durationChangedEvent = new TimeField(this, -1, -1, 5, "duration_changed");
    public final BoolField isActiveEvent = new BoolField(this, -1, -1, 6, "isActive");

    public final boolean process(int srcFieldType, Field field) {
        // Cases 0 to 3, 5 and 6 do nothing of their own. Only the URL field at index 4 leads to a
        // reload.
        switch (field.getFieldIndex()) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
            case 4:
                // The node refreshes its own data before the style is told to reload textures. A
                // missing style skips only the reload.
                refreshData(true);
                if (super.style != null) {
                    super.style.reloadTextures();
                }

                break;
            case 5:
                break;
            case 6:
                break;
        }

        // Every case reaches this line, the URL case included.
        if (super.style != null) {
            super.style.requestRepaint();
        }

        return true;
    }

    public final int getSize() {
        return 61;
    }

    public final Vector getValues() {
        return urlField.getValues();
    }

    public final void applyFlags(FlagHandler flagHandler, int srcSpaceType, int srcIndex, int srcFieldType, SpatialTransform parentSpace, Transform sourceSpace, boolean dirtyFlag, Style instanceData, long geoTime, GroupNode pickStack, SpatialTransform parentSpace1) {
        super.applyFlags(flagHandler, srcSpaceType, srcIndex, srcFieldType, parentSpace, sourceSpace, dirtyFlag, instanceData, geoTime, pickStack, parentSpace1);
        // For example, srcSpaceType 0x120 makes both handler calls, the one tagged 32 first.
        if ((srcSpaceType & 0x20) != 0) {
            flagHandler.handle(this, 32, srcFieldType, parentSpace, sourceSpace, dirtyFlag, pickStack, parentSpace1);
        }

        if ((srcSpaceType & 0x100) != 0) {
            flagHandler.handle(this, 256, srcFieldType, parentSpace, sourceSpace, dirtyFlag, pickStack, parentSpace1);
        }

    }
}
