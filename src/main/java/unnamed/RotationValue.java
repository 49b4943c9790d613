package unnamed;

import java.io.PrintStream;

/**
* <p>Title: RotationValue</p>
* <p>Description: Single rotation value field holding four floats
*
* The following shows the structure of the class inheritance tree
* (with classes at the same level sorted alphabetically
<pre>
*   Field
*   |
*   +--RotationValue
</pre>
*/
public final class RotationValue extends Field implements IRotation
{
	/****
	*** PRIVATE DATA                      ***
	****/

	private final float[] value = new float[4];

	/****
	*** CONSTRUCTORS                      ***
	****/

	public RotationValue(Node2 parent, int parentField, int fieldIndex,
		int referenceCount, String fieldName) {
		super(parent, parentField, fieldIndex, referenceCount, fieldName);
	}

	/**
	 * Copies the four floats of value, which must have at least four entries.
	 */
	public RotationValue(Node2 parent, int parentField, int fieldIndex,
		int referenceCount, String fieldName, float[] value) {
		super(parent, parentField, fieldIndex, referenceCount, fieldName);
		setValue(value);
	}

	/****
	*** IMPLEMENTED Field METHODS ***
	****/

	public final void configure(EncodedField field) {
		// A null field leaves the current value unchanged. The order is x, y, z, then angle.
		if ( field != null ) {
			EncodedRotation enc = (EncodedRotation)field;
			value[0] = enc.getX();
			value[1] = enc.getY();
			value[2] = enc.getZ();
			value[3] = enc.getAngle();
		}
	}
	
	/****
	*** IMPLEMENTED IRotation METHODS     ***
	****/

	public final float[] getValue() {
		// Returns the backing array itself, so writes by the caller change this field.
		return value;
	}
	
	/**
	 * Copies the first four entries. More are ignored; fewer throw ArrayIndexOutOfBoundsException.
	 */
	public final void setValue(float[] value) {
		this.value[0] = value[0];
		this.value[1] = value[1];
		this.value[2] = value[2];
		this.value[3] = value[3];
	}


	/****
	*** ROUTING AND PRINTING METHODS      ***
	****/

	public final void bindTo(Context context) {
		// The context must be an IRotation. Its four floats are copied, not shared.
		setValue(((IRotation)context).getValue());
	}

	public final void printContents(int indent, PrintStream os) {
		os.print(value[0]);
		os.print(' ');
		os.print(value[1]);
		os.print(' ');
		os.print(value[2]);
		os.print(' ');
		os.print(value[3]);		
	}
}
