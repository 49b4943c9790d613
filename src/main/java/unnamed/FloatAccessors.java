/*
 * Static wrappers that read or write one float through a BitStream.
 */
package unnamed;

public class FloatAccessors
{
	public static float getValue(final BitStream in)
	{
		return in.readFloat();
	}

	public static void setValue(final BitStream out, final float value)
	{
		out.writeFloat(value);
	}
}
