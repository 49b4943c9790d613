package unnamed;

import java.awt.Color;

/**
 * Maps a fraction to a color by piecewise interpolation over the key and keyValue lists. A
 * set_fraction event (index 0) computes the color, stores it in value_changed and propagates it,
 * while other indices do nothing. Neighbouring colors are blended in HSB space and converted back
 * to RGB channels in 0..1.
 */
public final class ColorInterpolator extends LeafNode implements EventInput, EventOutput
{
	public final FloatField setFractionEvent;
	public final FloatArrayField keyField;
	public final MFColor keyValueField;
	public final ColorField valueChangedEvent;
	public final boolean process(final int n, final Field field)
	{
		switch (field.getFieldIndex())
		{
		case 0:
			valueChangedEvent.setValue(interpolateColor(setFractionEvent.getValue(), keyField.getValues(), keyValueField.getValues()));
			valueChangedEvent.propagate(n, (Context)null);
			break;
		}
		return true;
	}
	public final int getSize()
	{
		return 19;
	}
	public final float[] interpolateColor(final float n, final FloatValue[] array, final IColor[] array2)
	{
		// Fractions at or below the first key give the first color, and fractions at or past the
		// last key give the last one after the loop. Otherwise the first key above n picks the
		// segment: keys 0, 0.5, 1 with n = 0.7 blend colors 1 and 2. array needs at least one
		// entry, and array2 at least as many as array.
		if (n <= array[0].getValue())
		{
			return array2[0].getValue();
		}
		for (int i = 1; i < array.length; ++i)
		{
			if (n < array[i].getValue())
			{
				// Reaching here means array[i-1] <= n < array[i], so the divisor in lerp is never
				// zero.
				return lerpHsb(n, array[i - 1].getValue(), array[i].getValue(), array2[i - 1].getValue(), array2[i].getValue());
			}
		}
		return array2[array.length - 1].getValue();
	}
	private static float[] lerpVector(final float n, final float n2, final float n3, final float[] array, final float[] array2)
	{
		return new float[] { lerp(n, n2, n3, array[0], array2[0]), lerp(n, n2, n3, array[1], array2[1]), lerp(n, n2, n3, array[2], array2[2]) };
	}
	private static float[] lerpHsb(final float n, final float n2, final float n3, final float[] array, final float[] array2)
	{
		// Channels are scaled to 0..255 and truncated before conversion, and hue is blended as a
		// plain number with no wraparound, so hues 0.9 and 0.1 meet at 0.5.
		final float[] rgBtoHSB = Color.RGBtoHSB((int)(array[0] * 255.0f), (int)(array[1] * 255.0f), (int)(array[2] * 255.0f), null);
		final float[] rgBtoHSB2 = Color.RGBtoHSB((int)(array2[0] * 255.0f), (int)(array2[1] * 255.0f), (int)(array2[2] * 255.0f), null);
		final float[] lerpVector = lerpVector(n, n2, n3, rgBtoHSB, rgBtoHSB2);
		final int hsBtoRGB = Color.HSBtoRGB(lerpVector[0], lerpVector[1], lerpVector[2]);
		return new float[] { (hsBtoRGB >> 16 & 0xFF) / 255.0f, (hsBtoRGB >> 8 & 0xFF) / 255.0f, (hsBtoRGB & 0xFF) / 255.0f };
	}
	private static float lerp(final float n, final float n2, final float n3, final float n4, final float n5)
	{
		return n4 + (n5 - n4) * (n - n2) / (n3 - n2);
	}
	public ColorInterpolator()
	{
		setFractionEvent = new FloatField(this, -1, 0, -1, "set_fraction");
		keyField = new FloatArrayField(this, 0, 1, 0, "key");
		keyValueField = new MFColor(this, 1, 2, 1, "keyValue");
		valueChangedEvent = new ColorField(this, -1, -1, 2, "value_changed");
	}
}
