/*
 * Holds a list of 2D points and, on any field event, tells the attached style (if there is one)
 * that the node changed before accepting the event.
 */
package unnamed;

public final class CoordinateSet extends Node2
{
    public final MFVec2f point = new MFVec2f(this, 0, 0, 0, "point");
    
    public final boolean process(final int stamp, final Field field)
    {
        if (super.style != null)
            super.style.nodeChanged();
        return true;
    }
    
    public final int getSize()
    {
        return 90;
    }
}
