package unnamed;

/**
 * What an AnimationBase applies itself to (AnimationBase.applyTo); BoundsElement sets the bounds
 * of its latest command on it.
 */
public interface AnimationContext
{
	public void setBounds(int minX, int minY, int maxX, int maxY);
}
