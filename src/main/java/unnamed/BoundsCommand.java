package unnamed;

/**
 * A SceneCommand that carries bounds; BoundsElement takes them in setTime and sets them on its
 * AnimationContext.
 */
public interface BoundsCommand
{
	public int getMinX();

	public int getMinY();

	public int getMaxX();

	public int getMaxY();
}
