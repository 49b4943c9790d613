package unnamed;

public final class ax4 extends Node2
{
	public final ColorField colorField;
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
		return 18;
	}
	public ax4()
	{
		colorField = new ColorField(this, 0, 0, 0, "color");
	}
}
