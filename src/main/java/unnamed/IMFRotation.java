package unnamed;

/**
* <p>Title: IMFRotation</p>
* <p>Description: Defines an interface for multiple value rotation types
**/
public interface IMFRotation extends IMultiValue
{
	/**
	 * Each entry is one rotation. MFRotation returns a new array of its stored values.
	 */
	public IRotation[] getValues();
}
