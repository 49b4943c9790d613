package unnamed;

public final class ax7 extends Node2
{
	public final PointField pointField;
	/**
	 * Any event refreshes the attached style, if there is one.
	 */
	public final boolean processEvent(final int n, final Field field)
	{
		if (super.style != null)
		{
			super.style.invalidate();
		}
		return true;
	}
	public final int getNodeType()
	{
		return 25;
	}
	public ax7()
	{
		pointField = new PointField(this, 0, 0, 0, "point");
	}
}
