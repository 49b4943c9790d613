/*
 * Line style node with three fields at indices 0 to 2, width defaulting to 1.0; process
 * invalidates the inherited style, when present, on any routed change and returns true.
 */
package unnamed;

public final class LineStyle extends Node2 {
    public final ColorField lineColor;
    public final IntField lineStyle;
    public final FloatField width;

    public LineStyle(){
        lineColor = new ColorField(this,0,0,0,"lineColor");
        lineStyle = new IntField(this,1,1,1,"lineStyle");
        width = new FloatField(this,2,2,2,"width",1.0f);
    }

    // Called when a field is the end of a route
    public final boolean process(int r, Field f){
        if (super.style != null){
            super.style.invalidate();
        }
        return true;
    }

    public final int getSize(){
        return 57;
    }
}
