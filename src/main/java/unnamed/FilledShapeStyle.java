/*
 * Filled-shape style node whose four fields sit at indices 0 to 3; routed changes invalidate the
 * inherited style object, and applyFlags runs the base pass, then forwards the same arguments to
 * the lineProps node field.
 */
package unnamed;

public final class FilledShapeStyle extends ShapeStyle {
    public final ColorField emissiveColor;
    public final BoolField filled;
    public final NodeField lineProps;
    public final FloatField transparency;

    public FilledShapeStyle(){
        // emissiveColor alone gets an explicit default of 0.8 on each channel.
        emissiveColor = new ColorField(this,0,0,0,"emissiveColor",0.8f,0.8f,0.8f);
        filled = new BoolField(this,1,1,1,"filled");
        lineProps = new NodeField(this,2,2,2,"lineProps");
        transparency = new FloatField(this,3,3,3,"transparency");
    }

    // Used to evaluate whether a route should be kept
    public final int evaluateRoute(Field r, Context c, EncodedField f){
        // Returns 0 when the routed field is set in the given context or encoded field, either of
        // which may be null, and 1 otherwise; lineProps at index 2 has no case and always yields
        // 1.
        switch (r.getFieldIndex()){
        case 0:
            return ((c != null && emissiveColor.isSetIn(c)) ||
                    (f != null && emissiveColor.isSetIn(f))) ? 0 : 1;
        case 1:
            return ((c != null && filled.isSetIn(c)) ||
                    (f != null && filled.isSetIn(f))) ? 0 : 1;
        case 3:
            return ((c != null && transparency.isSetIn(c)) ||
                    (f != null && transparency.isSetIn(f))) ? 0 : 1;
        }
        return 1;
    }

    // Called when a field is the end of a route
    public final boolean process(int r, Field f){
        // Any routed change invalidates the inherited style when one is attached; the result is
        // always true.
        if (super.style != null){
            super.style.invalidate();
        }
        return true;
    }

    public final int getSize(){
        return 60;
    }

    // Applies the flags
    public final void applyFlags(FlagHandler f, int motifFlags, int modFlags, int authorFlags,
                                 SpatialTransform t, Transform parentRM, boolean force,
                                 Style parent, long clockTime, GroupNode g, SpatialTransform parentT){
        super.applyFlags(f, motifFlags, modFlags, authorFlags, t, parentRM,
                         force, parent, clockTime, g, parentT);

        // Need to propagate out these signals to our children
        lineProps.applyFlags(f, motifFlags, modFlags, authorFlags, t, parentRM, force, parent, clockTime,
                  g, parentT);
    }
}
