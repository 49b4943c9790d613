package unnamed;

/**
 * The Rectangle geometry node: a rectangle of the given size, centred on the origin.
 */
public final class Rectangle extends Node2
{
	public final Vec2fField sizeField;
	/**
	 * Any event refreshes the attached style, if there is one.
	 */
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
		return 78;
	}
	public Rectangle()
	{
		sizeField = new Vec2fField(this, 0, 0, 0, "size", new FloatPairValue(2.0f, 2.0f));
	}
}
