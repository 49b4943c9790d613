/*
 * Transform style node with center, rotation, scale and translation fields at indices 0 to 3;
 * process invalidates the inherited style, when present, on any routed change.
 */
package unnamed;

public final class TransformStyle extends Node2 {
    public final Vec2fField center;
    public final FloatField rotation;
    public final Vec2fField scale2;
    public final Vec2fField translation;

    public TransformStyle(){
        center = new Vec2fField(this,0,0,0,"center");
        rotation = new FloatField(this,1,1,1,"rotation");
        // The field is held as scale2 but registered under the name "scale", with a default pair
        // of (1, 1).
        scale2 = new Vec2fField(this,2,2,2,"scale",new FloatPairValue(1.0f,1.0f));
        translation = new Vec2fField(this,3,3,3,"translation");
    }

    // Used to evaluate whether a route should be kept
    public final int evaluateRoute(Field r, Context c, EncodedField f){
        // Each of the four indices yields 0 when its field is set in the non-null context or
        // encoded field, else 1; unknown indices yield 1.
        switch (r.getFieldIndex()){
        case 0:
            return ((c != null && center.isSetIn(c)) ||
                    (f != null && center.isSetIn(f))) ? 0 : 1;
        case 1:
            return ((c != null && rotation.isSetIn(c)) ||
                    (f != null && rotation.isSetIn(f))) ? 0 : 1;
        case 2:
            return ((c != null && scale2.isSetIn(c)) ||
                    (f != null && scale2.isSetIn(f))) ? 0 : 1;
        case 3:
            return ((c != null && translation.isSetIn(c)) ||
                    (f != null && translation.isSetIn(f))) ? 0 : 1;
        }
        return 1;
    }

    // Called when a field is the end of a route
    public final boolean process(int r, Field f){
        if (super.style != null){
            super.style.invalidate();
        }
        return true;
    }

    public final int getSize(){
        return 91;
    }
}
