package unnamed;

/**
* <p>Title: IMFVec3f</p>
* <p>Description: Defines an interface for multiple value three-channel
* vector types
**/
public interface IMFVec3f extends IMultiValue
{
	/**
	 * Each entry is one three-channel vector. MFVec3f returns a new array of its stored values.
	 */
	public IVec3f[] getValues();
}
