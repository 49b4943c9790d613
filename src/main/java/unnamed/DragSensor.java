/*
 * A pointer drag sensor that turns pointer moves into a clamped 2D translation. press starts a
 * drag by raising isActive and arming the first-move capture. move records the start point on the
 * first move and then emits trackPoint_changed and translation_changed. releasePointer ends the
 * drag and, when autoOffset is on, stores the last translation as the new offset. enter and exit
 * only set and clear a private armed flag, and disabling the sensor through its field during a
 * drag ends the drag the same way a release does.
 */
package unnamed;

public final class DragSensor extends SensorNode implements TypedNode, FieldHandler, EventInput
{
    public final BoolField    autoOffset = new BoolField(this, 0, 0, 0, "autoOffset", true);
    public final BoolField    enabled = new BoolField(this, 1, 1, 1, "enabled", true);
    public final Vec2fField   maxPosition = new Vec2fField(this, 2, 2, 2, "maxPosition");
    public final Vec2fField   minPosition = new Vec2fField(this, 3, 3, 3, "minPosition");
    public final Vec2fField   offset = new Vec2fField(this, 4, 4, 4, "offset");
    public final BoolField    isActive = new BoolField(this, -1, -1, 5, "isActive");
    public final Vec2fField   trackPoint_changed = new Vec2fField(this, -1, -1, 6, "trackPoint_changed");
    public final Vec2fField   translation_changed = new Vec2fField(this, -1, -1, 7, "translation_changed");
    private boolean    armed;
    /**
     * firstMove stays true until the first move of a drag captures the start point. press and
     * releasePointer set it back, so the next drag captures its start point again.
     */
    private boolean    firstMove;
    private float      startX;
    private float      startY;
    /**
     * dragX and dragY hold the last clamped translation, which is updated only when autoOffset is
     * on. This value becomes the offset when the drag ends.
     */
    private float      dragX;
    private float      dragY;
    
    public final void press() {
        if (!this.isEnabled()) {
            return;
        }
        this.firstMove = true;
        this.isActive.setValue(true);
        this.isActive.reset();
    }
    
    public final void releasePointer() {
        this.isEnabled();
        if (!this.isActive.getValue()) {
            return;
        }
        if (this.autoOffset.getValue()) {
            this.offset.setValue(this.dragX, this.dragY);
            this.offset.reset();
        }
        this.isActive.setValue(false);
        this.isActive.reset();
        this.firstMove = true;
    }
    
    public final boolean process(final int stamp, final Field field) {
        switch (field.getFieldIndex()) {
            // Case 1 ends an active drag when the sensor is no longer enabled, saving the offset
            // under autoOffset exactly as releasePointer would. The style is told about the sensor
            // change whether or not a drag was running.
            case 1: {
                if (!this.isEnabled() && this.isActive.getValue()) {
                    if (this.autoOffset.getValue()) {
                        this.offset.setValue(this.dragX, this.dragY);
                        this.offset.reset();
                    }
                    this.isActive.setValue(false);
                    this.isActive.reset();
                }
                if (((Node2) this).style != null) {
                    ((Node2) this).style.sensorChanged();
                    break;
                }
                break;
            }
        }
        return true;
    }
    
    public final int getSize() {
        return 69;
    }
    
    public final boolean isEnabled() {
        return this.enabled.getValue();
    }
    
    public final void enter() {
        if (!this.isEnabled()) {
            return;
        }
        this.armed = true;
    }
    
    public final void exit() {
        this.isEnabled();
        this.armed = false;
    }
    
    public final void move(final float x, final float y, final float x2, final float y2) {
        this.isEnabled();
        if (!this.isActive.getValue() && !this.armed) {
        }
        if (this.isActive.getValue()) {
            if (this.firstMove) {
                this.startX = x;
                this.startY = y;
                this.firstMove = false;
            }
            this.trackPoint_changed.setValue(x, y);
            // The translation is the pointer movement since the drag started plus the stored
            // offset. For example, a start of (10,10), a pointer at (25,4) and an offset of (5,0)
            // give (20,-6) before clamping.
            final float deltaX = x - this.startX;
            final float deltaY = y - this.startY;
            final float[] currentOffset = this.offset.getValue();
            float newX = deltaX + currentOffset[0];
            float newY = deltaY + currentOffset[1];
            final float[] max = this.maxPosition.getValue();
            final float[] min = this.minPosition.getValue();
            // clamp only on axes where max >= min
            if (max[0] >= min[0]) {
                if (newX < min[0]) {
                    newX = min[0];
                }
                else if (newX > max[0]) {
                    newX = max[0];
                }
            }
            if (max[1] >= min[1]) {
                if (newY < min[1]) {
                    newY = min[1];
                }
                else if (newY > max[1]) {
                    newY = max[1];
                }
            }
            // The result is kept only under autoOffset, so that releasePointer can store it as the
            // offset. Otherwise the next drag starts again from the unchanged offset.
            if (this.autoOffset.getValue()) {
                this.dragX = newX;
                this.dragY = newY;
            }
            this.translation_changed.setValue(newX, newY);
            this.trackPoint_changed.reset();
            this.translation_changed.reset();
        }
    }
}
