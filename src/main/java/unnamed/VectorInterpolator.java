/*
 * Computes a piecewise linear 2D point from a key list and a list of 2D key values. An event on
 * field index 0 interpolates at the current fraction and propagates the pair through value_changed
 * with a null context. interpolateVector picks the segment, interpolateVectorPair builds a new
 * two-element result, and lerp interpolates each component.
 */
package unnamed;

public final class VectorInterpolator extends LeafNode implements TypedNode, FieldHandler, EventInput
{
    public final FloatField       setFraction = new FloatField(this, -1, 0, -1, "set_fraction");
    public final FloatArrayField  key = new FloatArrayField(this, 0, 1, 0, "key");
    public final MFVec2f  keyValue = new MFVec2f(this, 1, 2, 1, "keyValue");
    public final Vec2fField       valueChanged = new Vec2fField(this, -1, -1, 2, "value_changed");
    
    public final boolean process(final int stamp, final Field field) {
        switch (field.getFieldIndex()) {
            case 0: {
                final float[] interpolateVector = this.interpolateVector(this.setFraction.getValue(), this.key.getValues(), this.keyValue.getValues());
                this.valueChanged.setValue(interpolateVector);
                this.valueChanged.propagate(stamp, (Context) null);
                break;
            }
        }
        return true;
    }
    
    public final int getSize() {
        return 74;
    }
    
    /**
     * At or below the first key, and at or past the last key, the end value is returned exactly as
     * getValue gives it. Only the in-range case builds a new array, with the first key above the
     * fraction picking the segment. keys must be non-empty, and keyValues must be at least as long
     * as keys.
     */
    public final float[] interpolateVector(final float fraction, final FloatValue[] keys, final IVec2fSource[] keyValues) {
        if (fraction <= keys[0].getValue()) {
            return keyValues[0].getValue();
        }
        for (int i = 1; i < keys.length; ++i) {
            if (fraction < keys[i].getValue()) {
                return this.interpolateVectorPair(fraction, keys[i - 1].getValue(), keys[i].getValue(), keyValues[i - 1].getValue(), keyValues[i].getValue());
            }
        }
        return keyValues[keys.length - 1].getValue();
    }
    
    public final float lerp(final float x, final float x0, final float x1, final float y0, final float y1) {
        return (y1 - y0) * (x - x0) / (x1 - x0) + y0;
    }
    
    /**
     * For keys (0, 1) with values (0, 10) and (4, 20), a fraction of 0.5 gives (2, 15).
     */
    public final float[] interpolateVectorPair(final float x, final float x0, final float x1, final float[] v0, final float[] v1) {
        final float[] result = new float[2];
        result[0] = this.lerp(x, x0, x1, v0[0], v1[0]);
        result[1] = this.lerp(x, x0, x1, v0[1], v1[1]);
        return result;
    }
}
