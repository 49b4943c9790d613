package unnamed;

/**
 * The CoordinateInterpolator2D node: keyValue holds key.length lists of points, one after the
 * other; set_fraction sends the list between the two keys around it, point by point.
 */
public final class CoordinateInterpolator2D extends LeafNode implements TypedNode, FieldHandler, EventInput
{
    public final FloatField      setFraction = new FloatField(this, -1, 0, -1, "set_fraction");
    public final FloatArrayField key = new FloatArrayField(this, 0, 1, 0, "key");
    public final MFVec2f         keyValue = new MFVec2f(this, 1, 2, 1, "keyValue");
    public final MFVec2f         valueChanged = new MFVec2f(this, -1, -1, 2, "value_changed");

    public final boolean process(final int stamp, final Field field)
    {
        switch (field.getFieldIndex())
        {
            case 0:
                final FloatValue[] keys = this.key.getValues();
                final IVec2fSource[] values = this.keyValue.getValues();
                if (keys.length == 0)
                    break;
                final int points = values.length / keys.length;
                final float[][] result = new float[points][];
                final FloatValue[] pointValues = new FloatValue[keys.length];
                for (int i = 0; i < points; ++i)
                {
                    result[i] = new float[2];
                    for (int c = 0; c < 2; ++c)
                    {
                        for (int k = 0; k < keys.length; ++k)
                            pointValues[k] = new FloatValue(values[k * points + i].getValue()[c]);
                        result[i][c] = FloatInterpolator.interpolateScalar(this.setFraction.getValue(), keys, pointValues);
                    }
                }
                this.valueChanged.setValues(result);
                this.valueChanged.propagate(stamp, (Context) null);
                break;
        }
        return true;
    }

    public final int getSize()
    {
        return 27;
    }
}
