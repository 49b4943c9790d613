/*
 * setTime copies four integer bounds from its command, which must be a BoundsCommand, and applyTo
 * passes the last copied values to the context's setBounds, all zeros before any setTime.
 */
package unnamed;

public class BoundsElement extends AnimationBase {
    private int minX;
    private int minY;
    private int maxX;
    private int maxY;

    public BoundsElement(){
    }

    public final void applyTo(AnimationContext c){
        c.setBounds(minX,minY,maxX,maxY);
    }

    public final void setTime(SceneCommand f, long t){
        super.setTime(f,t);
        BoundsCommand g = (BoundsCommand)f;
        minX = g.getMinX();
        minY = g.getMinY();
        maxX = g.getMaxX();
        maxY = g.getMaxY();
    }
}
