/*
 * Abstract view that keeps a binder and a target and index pair; whichever of accept or update
 * comes second calls binder.bind, and once a binder is set, every update binds again. isReady
 * returns the enabled flag, which stop sets to true.
 */
package unnamed;

import java.awt.Component;

public abstract class ViewBase implements OdidCallback, OdidView {
    private Binder binder;
    private Target target;
    private int index;
    private boolean enabled;

    public abstract void start();

    public abstract void init();

    public abstract void dispose();

    public Component getComponent() {
        return null;
    }

    public final boolean isReady() {
        return this.enabled;
    }

    public void stop() {
        this.setEnabled(true);
    }

    public abstract void handle(Object first, Object second);

    public final void accept(Binder binder) {
        this.binder = binder;
        if (this.target != null) {
            binder.bind(this.target, this.index);
        }

    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final void update(Target target, int index) {
        this.target = target;
        this.index = index;
        if (this.binder != null) {
            this.binder.bind(this.target, this.index);
        }

    }
}
