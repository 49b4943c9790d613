/*
 * Interpolates 2-D points, each held as a Vector whose first two elements are Float x and y. Every
 * attribute passes unchanged to AnimationInterpolation, which builds the keys. This class supplies
 * the point-specific parts: a Vector array for key values, straight-line distance for paced
 * timing, and component-wise addition for by and additive sum.
 */
package unnamed;

import java.awt.geom.Point2D;
import java.util.Vector;

public class PointInterpolation extends AnimationInterpolation
{
	public PointInterpolation(
		final Object base,
		final Object from,
		final Object to,
		final Object by,
		final Object[] values,
		final String calcModeName,
		final String accumulateName,
		final String additiveName,
		final Float[] keyTimes,
		final Float[] keySplines,
		final String path,
		final TimingValue duration,
		final TimingValue repeatDuration,
		final Float repeatCount,
		final boolean accumulate)
	{
		super(
			base,
			from,
			to,
			by,
			values,
			calcModeName,
			accumulateName,
			additiveName,
			keyTimes,
			keySplines,
			path,
			duration,
			repeatDuration,
			repeatCount,
			accumulate);
	}

	public final Object[] createKeyValues(int length)
	{
		return new Vector[length];
	}

	/**
	 * Euclidean distance, so (0,0) to (3,4) is 5; elements after index 1 are ignored.
	 */
	public final float distance(final Object value0, final Object value1)
	{
		return (float)Point2D.distance(
			((Float)((Vector)value0).elementAt(0)).floatValue(),
			((Float)((Vector)value0).elementAt(1)).floatValue(),
			((Float)((Vector)value1).elementAt(0)).floatValue(),
			((Float)((Vector)value1).elementAt(1)).floatValue());
	}


	/**
	 * Returns a new two-element Vector and leaves both inputs unchanged; (1,2) plus (3,4) gives
	 * (4,6).
	 */
	public final Object combine(final Object value0, final Object value1)
	{
		final Vector v0 = (Vector) value0;
		final Vector v1 = (Vector) value1;

		final float x0 = ((Float)v0.elementAt(0)).floatValue();
		final float y0 = ((Float)v0.elementAt(1)).floatValue();
		final float x1 = ((Float)v1.elementAt(0)).floatValue();
		final float y1 = ((Float)v1.elementAt(1)).floatValue();

		final Float x = new Float(x0 + x1);
		final Float y = new Float(y0 + y1);

		final Vector polypoint = new Vector(2);
		polypoint.addElement(x);
		polypoint.addElement(y);

		return polypoint;
	}
}
