/*
 * Keeps a multiple-value rotation field as a Vector of RotationValue elements, each holding four
 * floats. configure fills the list from an encoded list, setValues from raw float rows, and bindTo
 * from another IMFRotation. Each of these clears the list first, so nothing from an earlier fill
 * survives. getValues returns an array snapshot, while getValueList exposes the live Vector.
 */
package unnamed;

import java.util.Vector;

/**
* <p>Title: MFRotation</p>
* <p>Description: Multiple value rotation field
*/
public final class MFRotation extends MultiField implements IMFRotation
{
	/****
	*** PRIVATE DATA                      ***
	****/

	final private Vector values = new Vector();

	/****
	*** CONSTRUCTORS                      ***
	****/

	public MFRotation(Node2 parent, int parentField, int fieldIndex,
		int owner, String fieldName) {
		super(parent, parentField, fieldIndex, owner, fieldName);
	}

	/**
	 * Builds one detached element with no parent and -1 indices from a single encoded rotation; it
	 * is returned and not added to the list.
	 */
	public final Field createValue(EncodedField field) {
		EncodedRotation enc = (EncodedRotation)field;
		RotationValue value = new RotationValue(null, -1, -1, -1, null);
		float[] floatValue = new float[4];
		enc.copyInto(floatValue);
		value.setValue(floatValue);
		return value;
	}

	public final void configure(EncodedField ef) {
		ListField mrf = (ListField)ef;
		values.removeAllElements();
		// A null encoded list leaves the field empty, because the clear above has already run.
		if ( mrf != null ) {
			int size = mrf.size();
			for ( int i = 0; i < size; i++ ) {
				EncodedRotation enc = (EncodedRotation)mrf.get(i);
				RotationValue value = new RotationValue(null, -1, -1, -1, null);
				float[] floatValue = new float[4];
				enc.copyInto(floatValue);
				value.setValue(floatValue);
				values.addElement(value);
			}
		}
	}



	/****
	*** IMPLEMENTED IMFRotation METHODS ***
	****/

	public final IRotation[] getValues() {
		IRotation[] value = new RotationValue[values.size()];
		values.copyInto(value);
		return value;
	}

	/**
	 * This is the live Vector itself, so changes made through it change this field.
	 */
	public final Vector getValueList() {
		return values;
	}

	/**
	 * Each row needs at least four entries, since RotationValue copies indices 0 to 3 into its own
	 * array.
	 */
	public final void setValues(float[][] values) {
		this.values.removeAllElements();
		for ( int i = 0; i < values.length; i++ ) {
			this.values.addElement(new RotationValue(null, -1, -1, -1, null,
				values[i]));
		}
	}

	public final void bindTo(Context context) {
		values.removeAllElements();
		IRotation[] bindFrom = ((IMFRotation)context).getValues();
		for ( int i = 0; i < bindFrom.length; i++ ) {
			RotationValue value = new RotationValue(null, -1, -1, -1, null);
			value.setValue(bindFrom[i].getValue());
			values.addElement(value);
		}
	}
}
