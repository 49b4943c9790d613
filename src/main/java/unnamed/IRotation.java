package unnamed;

/**
* <p>Title: IRotation</p>
* <p>Description: Defines an interface for generic rotation types
**/
public interface IRotation extends Context
{
	/**
	 * Four floats in x, y, z, angle order. RotationValue returns its own array here.
	 */
	public float[] getValue();
}
