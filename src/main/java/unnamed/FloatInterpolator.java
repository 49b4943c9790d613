/*
 * Computes a piecewise linear scalar from the key and keyValue arrays. An event on field index 0
 * interpolates at the current fraction and propagates the result through value_changed with a null
 * context.
 */
package unnamed;

public final class FloatInterpolator extends LeafNode implements TypedNode, FieldHandler, EventInput
{
    public final FloatField       setFraction = new FloatField(this, -1, 0, -1, "set_fraction");
    public final FloatArrayField  key = new FloatArrayField(this, 0, 1, 0, "key");
    public final FloatArrayField  keyValue = new FloatArrayField(this, 1, 2, 1, "keyValue");
    public final FloatField       valueChanged = new FloatField(this, -1, -1, 2, "value_changed");

    public final boolean process(final int stamp, final Field field)
    {
        switch (field.getFieldIndex())
        {
            case 0:
                final float interpolateScalar = interpolateScalar(this.setFraction.getValue(), this.key.getValues(), this.keyValue.getValues());
                this.valueChanged.setValue(interpolateScalar);
                this.valueChanged.propagate(stamp, (Context) null);
                break;
        }
        return true;
    }

    public final int getSize()
    {
        return 79;
    }

    /**
     * A fraction at or below the first key returns the first value, and a fraction at or past the
     * last key returns the last value. Otherwise, the first key above the fraction picks the
     * segment. For example, with keys (0,1) and values (10,20), a fraction of 0.25 gives 12.5.
     * keys must be non-empty, and keyValues must be at least as long as keys.
     */
    public static float interpolateScalar(final float fraction, final FloatValue[] keys, final FloatValue[] keyValues)
    {
        if (fraction <= keys[0].getValue())
            return keyValues[0].getValue();
        for (int i = 1; i < keys.length; ++i)
            if (fraction < keys[i].getValue())
                return lerpScalar(fraction, keys[i - 1].getValue(), keys[i].getValue(), keyValues[i - 1].getValue(), keyValues[i].getValue());
        return keyValues[keys.length - 1].getValue();
    }
    
    public static float lerpScalar(final float x, final float x0, final float x1, final float y0, final float y1)
    {
        return (y1 - y0) * (x - x0) / (x1 - x0) + y0;
    }
}
