package unnamed;

/**
 * Base of the elements that give the size of an area in whole units: the width and height read,
 * -1 while not given.
 */
public abstract class BoundsBase extends AbstractElement2 {

    private int width = -1;
    private int height = -1;

    /**
     * What the size read is set on.
     */
    public final BoundsBase getSizeSetter() {
	return this;
    }

    public final void setWidth(int width) {
	this.width = width;
    }

    public final void setHeight(int height) {
	this.height = height;
    }
}
