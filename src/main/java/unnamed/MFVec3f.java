/*
 * Keeps a multiple-value three-float vector field as a Vector of SFVec3f elements. configure,
 * setValues and bindTo each clear the list and refill it: from an encoded list, from raw float
 * rows, or from another IMFVec3f's values. Every fill therefore replaces the previous contents.
 * getValues returns a fresh array over the same elements, while getValueList returns the live
 * Vector.
 */
package unnamed;

import java.util.Vector;

/**
* <p>Title: MFVec3f</p>
* <p>Description: Multiple value Vec3 field
*/
public final class MFVec3f extends MultiField implements IMFVec3f
{
    /****
    *** PRIVATE DATA                      ***
    ****/
    
    final private Vector values = new Vector();

	/****
	*** CONSTRUCTORS                      ***
	****/

	public MFVec3f(Node2 parent, int parentField, int fieldIndex, int owner,
		String fieldName) {
		super(parent, parentField, fieldIndex, owner, fieldName);
	}

	/**
	 * Decodes one encoded vector into a standalone SFVec3f with no parent; the list is left
	 * untouched.
	 */
	public final Field createValue(EncodedField field) {
		EncodedVec3 vec3 = (EncodedVec3)field;
		float[] vec3f = new float[3];
		vec3.copyInto(vec3f);
		SFVec3f sfvec3 = new SFVec3f(null, -1, -1, -1, null);
		sfvec3.setValue(vec3f);
		return sfvec3;
	}
	
	public final void configure(EncodedField ef) {
		ListField mrf = (ListField)ef;
	    values.removeAllElements();
		if ( mrf != null ) {
			int size = mrf.size();
			for ( int i = 0; i < size; i++ ) {
				EncodedVec3 vec3 = (EncodedVec3)mrf.get(i);
			    SFVec3f sfvec3 = new SFVec3f(null, -1, -1, -1, null);
				float[] vec3f = new float[3];
				vec3.copyInto(vec3f);
				sfvec3.setValue(vec3f);
			    values.addElement(sfvec3);
			}
		}
	}

		
	/****
	*** IMPLEMENTED IMFVec3f METHODS ***
	****/
	
	public final IVec3f[] getValues() {
	    IVec3f[] value = new SFVec3f[values.size()];
		values.copyInto(value);
		return value;
	}
	
	public final Vector getValueList() {
		return values;
	}
	
	public final void setValues(float[][] values) {
		this.values.removeAllElements();
		for ( int i = 0; i < values.length; i++ ) {
		    this.values.addElement(new SFVec3f(null, -1, -1, -1, null,
		    	values[i]));
		}
	}
	
	/**
	 * The context must implement IMFVec3f; otherwise the cast throws ClassCastException after the
	 * list has already been cleared.
	 */
	public final void bindTo(Context context) {
		values.removeAllElements();
		IVec3f[] bindFrom = ((IMFVec3f)context).getValues();
		for ( int i = 0; i < bindFrom.length; i++ ) {
		    SFVec3f sfvec3 = new SFVec3f(null, -1, -1, -1, null);
		    sfvec3.setValue(bindFrom[i].getValue());
		    values.addElement(sfvec3);
		}
	}
}
