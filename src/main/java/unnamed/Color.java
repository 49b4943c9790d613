package unnamed;

/**
 * Holds a list of colors; each processed field event invalidates the attached style, when one is
 * set.
 */
public final class Color extends Node2
{
	public final MFColor colorField;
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
		return 18;
	}
	public Color()
	{
		colorField = new MFColor(this, 0, 0, 0, "color");
	}
}
