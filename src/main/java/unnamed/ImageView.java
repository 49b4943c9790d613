/*
 * Abstract view with a visibility flag and a dirty flag; markDirty sets the flag, and consumeDirty
 * reads and clears it in one call so each change is seen once. getImage returns null unless
 * overridden.
 */
package unnamed;

import java.awt.Image;

public abstract class ImageView extends ViewBase {
    private boolean visible = false;
    private boolean dirty = false;

    public Image getImage() {
        return null;
    }

    public abstract boolean isReady2();

    public boolean isVisible() {
        return this.visible;
    }

    public final boolean consumeDirty() {
        boolean wasDirty = this.dirty;
        this.dirty = false;
        return wasDirty;
    }

    public abstract boolean isFocusable();

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public final void markDirty() {
        this.dirty = true;
    }
}
