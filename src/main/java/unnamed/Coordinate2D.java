package unnamed;

/**
 * Holds a list of 2D points; each processed field event invalidates the attached style, when one
 * is set.
 */
public final class Coordinate2D extends Node2
{
	public final MFVec2f pointField;
	public final boolean process(final int n, final Field field)
	{
		if (super.style != null)
		{
			super.style.invalidate();
		}
		return true;
	}
	public final int getSize()
	{
		return 25;
	}
	public Coordinate2D()
	{
		pointField = new MFVec2f(this, 0, 0, 0, "point");
	}
}
