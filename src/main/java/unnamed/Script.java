/*
 * Maps whichever input field fired onto every output field at once. process picks a converter by
 * the firing field's index. The converter turns the input into one or more four-channel rows:
 * channel k becomes factor k times the input component plus offset k, and components the input
 * lacks stay zero. The row, or the first row of a list, goes to each single-value output and,
 * wrapped as a one-element list, to the multiple-value outputs, each followed by propagate. Text
 * renderings reach the string outputs only after connect has seen a string route and set
 * stringChanged.
 */
package unnamed;

/**
* <p>Title: Script</p>
* <p>Description: Script node that maps its input events through per-channel
* factors and offsets onto all of its output fields
*/
public final class Script extends Node2
	implements EventInput, EventOutput
{
	/**
	 * Input fields carry their numbers 0 to 15 as the middle index. process switches on
	 * exactly these numbers, so renumbering an input means changing its case too.
	 */
	public final BoolField inSFBool = new BoolField(this, -1, 0, -1, "inSFBool");
	
	public final ColorField inSFColor = new ColorField(this, -1, 1, -1, "inSFColor");
	public final MFColor inMFColor = new MFColor(this, -1, 2, -1, "inMFColor");
	public final FloatField inSFFloat = new FloatField(this, -1, 3, -1, "inSFFloat");
	public final FloatArrayField inMFFloat = new FloatArrayField(this, -1, 4, -1, "inMFFloat");
	public final IntField inSFInt32 = new IntField(this, -1, 5, -1, "inSFInt32");
	public final MFInt32 inMFInt32 = new MFInt32(this, -1, 6, -1, "inMFInt32");
	public final RotationValue inSFRotation = new RotationValue(this, -1, 7, -1,
		"inSFRotation");
	public final MFRotation inMFRotation = new MFRotation(this, -1, 8, -1,
		"inMFRotation");
	public final StringField inSFString =	new StringField(this, -1, 9, -1, "inSFString");
	public final MFString	inMFString =	new MFString(this, -1, 10, -1, "inMFString");
	
	public final TimeField inSFTime =	new TimeField(this, -1, 11, -1, "inSFTime");
	public final Vec2fField inSFVec2f =	new Vec2fField(this, -1, 12, -1, "inSFVec2f");
	public final MFVec2f inMFVec2f =	new MFVec2f(this, -1, 13, -1, "inMFVec2f");
	public final SFVec3f inSFVec3f =	new SFVec3f(this, -1, 14, -1, "inSFVec3f");
	public final MFVec3f inMFVec3f =	new MFVec3f(this, -1, 15, -1, "inMFVec3f");



	/**
	 * Output fields number 0 to 15 in their last index, mirroring the input numbering.
	 */
	public final BoolField outSFBool = new BoolField(this, -1, -1, 0, "outSFBool");


	public final ColorField outSFColor = new ColorField(this, -1, -1, 1, "outSFColor");
	public final MFColor outMFColor = new MFColor(this, -1, -1, 2, "outMFColor");
	public final FloatField outSFFloat = new FloatField(this, -1, -1, 3, "outSFFloat");
	public final FloatArrayField outMFFloat = new FloatArrayField(this, -1, -1, 4, "outMFFloat");
	public final IntField outSFInt32 = new IntField(this, -1, -1, 5, "outSFInt32");
	public final MFInt32 outMFInt32 = new MFInt32(this, -1, -1, 6, "outMFInt32");
	public final RotationValue outSFRotation = new RotationValue(this, -1, -1, 7,
		"outSFRotation");
	public final MFRotation outMFRotation = new MFRotation(this, -1, -1, 8,
		"outMFRotation");
	public final StringField outSFString =	new StringField(this, -1, -1, 9, "outSFString");
	public final MFString	outMFString =	new MFString(this, -1, -1, 10, "outMFString");
	
	public final TimeField outSFTime =	new TimeField(this, -1, -1, 11, "outSFTime");
	public final Vec2fField outSFVec2f =	new Vec2fField(this, -1, -1, 12, "outSFVec2f");
	public final MFVec2f outMFVec2f =	new MFVec2f(this, -1, -1, 13, "outMFVec2f");
	public final SFVec3f outSFVec3f =	new SFVec3f(this, -1, -1, 14, "outSFVec3f");
	public final MFVec3f outMFVec3f =	new MFVec3f(this, -1, -1, 15, "outMFVec3f");
	

	/**
	 * factorN and offsetN give the linear map for channel N and are read afresh on every event;
	 * these fields carry 16 to 24 in both the middle and last index, beyond the 0 to 15 range that
	 * process handles.
	 */
	public final FloatField factor1 = new FloatField(this, 0, 16, 16, "factor1");
	public final FloatField factor2 = new FloatField(this, 1, 17, 17, "factor2");
	public final FloatField factor3 = new FloatField(this, 2, 18, 18, "factor3");
	public final FloatField factor4 = new FloatField(this, 3, 19, 19, "factor4");
	public final FloatField offset1 = new FloatField(this, 4, 20, 20, "offset1");
	public final FloatField offset2 = new FloatField(this, 5, 21, 21, "offset2");
	public final FloatField offset3 = new FloatField(this, 6, 22, 22, "offset3");
	public final FloatField offset4 = new FloatField(this, 7, 23, 23, "offset4");
	public final BoolField sum = new BoolField(this, 8, 24, 24, "sum");

	/**
	 * param is passed through unchanged as the propagation index for every output; an unknown
	 * field index falls to default, nothing is emitted, and true is still returned.
	 */
	public final boolean process(int param, Field value) {
		switch (value.getFieldIndex()) {
			default:
				break;
			case (0):
				setBoolean(param, inSFBool.getValue());
				break;
			case (1):
				setColor(param, inSFColor.getValue());
				break;
			case (2):
				setColorArray(param, inMFColor.getValues());
				break;
			case (3):
				setFloat(param, inSFFloat.getValue());
				break;
			case (4):
				setFloatList(param, inMFFloat.getValues());
				break;
			case (5):
				setInt(param, inSFInt32.getValue());
				break;
			case (6):
				// Integer lists share the channel 1 float mapping used for FloatArrayField.
				setFloatList(param, inMFInt32.getValues());
				break;
			case (7):
				setRotation(param, inSFRotation.getValue());
				break;
			case (8):
				setRotationArray(param, inMFRotation.getValues());
				break;
			case (9):
				setStringValue(param, inSFString.getValue());
				break;
			case (10):
				setValueArray(param, inMFString.getValues());
				break;	
			case (11):
				setTime(param, inSFTime.getValue());
				break;
			case (12):
				setVec2Value(param, inSFVec2f.getValue());
				break;
			case (13):
				setVec2Objects(param, inMFVec2f.getValues());
				break;
			case (14):
				setVec3Value(param, inSFVec3f.getValue());
				break;
			case (15):
				setVec3Objects(param, inMFVec3f.getValues());
				break;
		}
		return true;
	}
	public final int getSize() {return 96;}

	/**
	 * Starts false and is only ever set, never cleared, in this class; every string emission
	 * checks it.
	 */
	private boolean stringChanged = false;

	public final void connect(int op, Node2 node, int fieldIndex,
		boolean event, int srcIndex) throws RouteException {
		// The flag is set only after the superclass accepts the route, so a RouteException leaves
		// it unchanged.
		super.connect(op, node, fieldIndex, event, srcIndex);
		// string outputs are only fed once a string field has changed
		switch ( op ) {
			// Case 9 falls through to case 10, and both fall into the empty default, so either op
			// sets the flag.
			case 9:
			case 10:
				stringChanged = true;
			default:
		}
	}

	/**
	 * Renders each row's first colCount channels as one space-separated string; for example, row
	 * (2.5, 1.0, 0, 0) with colCount 2 gives "2.5 1.0".
	 */
	private final void emitFloatMatrix(int whichField, int colCount,
		float[][] matrix) {
		if ( stringChanged ){
			String[] strings = new String[matrix.length];
			for ( int i = 0; i < matrix.length; i++ ) {
				StringBuffer sb = new StringBuffer();
				for ( int j = 0; j < colCount; j++ ) {
					sb.append(matrix[i][j]);
					if ( j < colCount-1 ) {
						sb.append(' ');
					}
				}
				strings[i] = sb.toString();
			}
			emitStrings(whichField, strings);
		}
	}

	private final void emitStrings(int whichField, String[] strings) {
		if ( stringChanged ) {
			// Callers only reach here with at least one string, because the array mappers return
			// early on empty input; the single-string output takes the first.
			applySFStringArray(whichField, outSFString, strings);
			applyMFStringArray(whichField, outMFString, strings);
		}
	}

	/**
	 * Gives the same rendering as emitFloatMatrix for a single row; for example, numColumns 1 on
	 * (2.5, 0, 0, 0) gives "2.5".
	 */
	private final void emitFloats(int whichField, int numColumns,
		float[] vector) {
		if ( stringChanged ) {
			StringBuffer sb = new StringBuffer();
			for ( int i = 0; i < numColumns; i++ ) {
				sb.append(vector[i]);
				if ( i < numColumns - 1 ) {
					sb.append(' ');
				}
			}
			emitString(whichField, sb.toString());
		}
	}

	private final void emitString(int whichField, String string) {
		if ( stringChanged ) {
			setSFString(whichField, outSFString, string);
			setMFString(whichField, outMFString, string);
		}
	}


	/**
	 * Maps true to 1 and false to 0 through channel 1, but passes propagate false, so the numeric
	 * string is suppressed and the word true or false is emitted instead; with factor1 2 and
	 * offset1 0.5, true becomes 2.5 on the numeric outputs.
	 */
	private final void setBoolean(int whichField, boolean b) {
		if ( b ) {
			setFloatValue(whichField, 1.0f, false);
			if ( stringChanged ) {
				emitString(whichField, "true");
			}
		}
		else {
			setFloatValue(whichField, 0.0f, false);
			if ( stringChanged ) {
				emitString(whichField, "false");
			}
		}
	}

	private final void setColor(int whichField, float[] rgb) {
		setVec3(whichField, rgb);
	}

	/**
	 * Each color's float array becomes one row, and setVec3Array reads its first three entries.
	 */
	private final void setColorArray(int whichField, IColor[] values) {
		float[][] array = new float[values.length][];
		for ( int i = 0; i < values.length; i++ ) {
			array[i] = values[i].getValue();
		}
		setVec3Array(whichField, array);
	}

	private final void setVec2Array(int whichField, float[][] vec2) {
		// Null or empty input returns before any output changes.
		if ( vec2==null || vec2.length==0 ) {
			return;
		}
		float[][] vec4 = new float[vec2.length][];
		for ( int i = 0; i < vec2.length; i++ ) {
			vec4[i] = new float[4];
			// Only channels 1 and 2 are mapped; channels 3 and 4 keep the zero they get from the
			// new array.
			applyChannels12(vec2[i], vec4[i]);
		}
		setAllOutputs(whichField, vec4);
		// Numeric outputs are set and propagated before the string outputs.
		emitFloatMatrix(whichField, 2, vec4);
	}

	/**
	 * Channel 1 map: with factor1 2 and offset1 0.5, an input of 3 gives 6.5.
	 */
	private final void applyChannel1(float value, float[] vec4) {
		vec4[0] = factor1.getValue()*value+offset1.getValue();
	}

	/**
	 * The applyChannels methods chain, so channel 1 is always computed by applyChannel1; each
	 * reads value from index 0 upward and needs at least as many entries as the channels it maps.
	 */
	private final void applyChannels12(float[] value, float[] vec4) {
		applyChannel1(value[0], vec4);
		vec4[1] = factor2.getValue()*value[1]+offset2.getValue();
	}


	private final void setVec3Array(int whichField, float[][] vec3) {
		if ( vec3==null || vec3.length==0 ) {
			return;
		}
		float[][] vec4 = new float[vec3.length][];
		for ( int i = 0; i < vec3.length; i++ ) {
			vec4[i] = new float[4];
			applyChannels123(vec3[i], vec4[i]);
		}
		setAllOutputs(whichField, vec4);
		emitFloatMatrix(whichField, 3, vec4);
	}

	private final void applyChannels123(float[] value, float[] vec4) {
		applyChannels12(value, vec4);
		vec4[2] = factor3.getValue()*value[2]+offset3.getValue();
	}

	private final void applyChannels1234(float[] value, float[] vec4) {
		applyChannels123(value, vec4);
		vec4[3] = factor4.getValue()*value[3]+offset4.getValue();
	}

	private final void setVec4Array(int whichField, float[][] vec4) {
		if ( vec4==null || vec4.length==0 ) {
			return;
		}
		// A new output array is built so the incoming rotation rows are not overwritten by the
		// mapped values.
		float[][] vec4out = new float[vec4.length][];
		for ( int i = 0; i < vec4.length; i++ ) {
			vec4out[i] = new float[4];
			applyChannels1234(vec4[i], vec4out[i]);
		}
		setAllOutputs(whichField, vec4out);
		emitFloatMatrix(whichField, 4, vec4out);
	}

	/**
	 * Each applier receives the whole matrix; the single-value appliers below use only row 0.
	 */
	private final void setAllOutputs(int whichField, float[][] vec4Array) {
		applySFBoolMatrix(whichField, outSFBool, vec4Array);
		applySFColorMatrix(whichField, outSFColor, vec4Array);
		applyMFColorMatrix(whichField, outMFColor, vec4Array);
		applySFFloatMatrix(whichField, outSFFloat, vec4Array);
		applyMFFloatMatrix(whichField, outMFFloat, vec4Array);
		applySFInt32Matrix(whichField, outSFInt32, vec4Array);
		applyMFInt32Matrix(whichField, outMFInt32, vec4Array);
		applySFRotationMatrix(whichField, outSFRotation, vec4Array);
		applyMFRotationMatrix(whichField, outMFRotation, vec4Array);
		applySFTimeMatrix(whichField, outSFTime, vec4Array);
		applySFVec2fMatrix(whichField, outSFVec2f, vec4Array);
		applyMFVec2fMatrix(whichField, outMFVec2f, vec4Array);
		applySFVec3fMatrix(whichField, outSFVec3f, vec4Array);
		applyMFVec3fMatrix(whichField, outMFVec3f, vec4Array);
	}

	private final void setAllOutputsVec4(int whichField, float[] vec4) {
		// A vector of any length other than four is ignored; every caller in this class passes a
		// freshly built four-float array.
		if ( vec4==null || vec4.length!=4 ) {
			return;
		}
		setSFBool(whichField, outSFBool, vec4);
		setSFColor(whichField, outSFColor, vec4);
		setMFColor(whichField, outMFColor, vec4);
		setSFFloat(whichField, outSFFloat, vec4);
		setMFFloat(whichField, outMFFloat, vec4);
		setSFInt32(whichField, outSFInt32, vec4);
		setMFInt32(whichField, outMFInt32, vec4);
		setSFRotation(whichField, outSFRotation, vec4);
		setMFRotation(whichField, outMFRotation, vec4);
		setSFTime(whichField, outSFTime, vec4);
		setSFVec2f(whichField, outSFVec2f, vec4);
		setMFVec2f(whichField, outMFVec2f, vec4);
		setSFVec3f(whichField, outSFVec3f, vec4);
		setMFVec3f(whichField, outMFVec3f, vec4);
		
	}

	private final void applyMFColorMatrix(int whichField, MFColor field,
		float[][] vec4) {
	}

	private final void applySFBoolMatrix(int whichField, BoolField field,
		float[][] vec4) {
		// Uses only the first row, so for a list only its first element reaches this output.
		setSFBool(whichField, field, vec4[0]);
	}

	private final void applySFColorMatrix(int whichField, ColorField field,
		float[][] vec4) {
		setSFColor(whichField, field, vec4[0]);
	}

	private final void applyMFFloatMatrix(int whichField, FloatArrayField field,
		float[][] vec4) {
	}

	private final void applySFFloatMatrix(int whichField, FloatField field,
		float[][] vec4) {
		setSFFloat(whichField, field, vec4[0]);
	}

	private final void applySFInt32Matrix(int whichField, IntField field,
		float[][] vec4) {
		setSFInt32(whichField, field, vec4[0]);
	}

	private final void applyMFInt32Matrix(int whichField, MFInt32 field,
		float[][] vec4) {
	}

	private final void applySFRotationMatrix(int whichField, RotationValue field,
		float[][] vec4) {
		setSFRotation(whichField, field, vec4[0]);
	}

	private final void applyMFRotationMatrix(int whichField, MFRotation field,
		float[][] vec4) {
	}

	private final void applySFTimeMatrix(int whichField, TimeField field,
		float[][] vec4) {
	}

	private final void applySFVec2fMatrix(int whichField, Vec2fField field,
		float[][] vec4) {
		setSFVec2f(whichField, field, vec4[0]);
	}

	private final void applyMFVec2fMatrix(int whichField, MFVec2f field,
		float[][] vec4) {
	}

	private final void applySFVec3fMatrix(int whichField, SFVec3f field,
		float[][] vec4) {
		setSFVec3f(whichField, field, vec4[0]);
	}

	private final void applyMFVec3fMatrix(int whichField, MFVec3f field,
		float[][] vec4) {
	}


	/**
	 * The mapped vector itself becomes the only list entry handed to setValues.
	 */
	private final void setMFColor(int whichField, MFColor field, float[] vec){
		float[][] list = new float[1][];
		list[0] = vec;
		field.setValues(list);
		field.propagate(whichField, null);
	}

	private final void setSFBool(int whichField, BoolField field, float[] vec4) {
		// Any nonzero channel 1 gives true, so 0.2 gives true and 0 gives false.
		field.setValue(vec4[0] != 0.0);
		field.propagate(whichField, null);
	}

	private final void setSFColor(int whichField, ColorField field, float[] vec) {
		field.setValue(vec);
		field.propagate(whichField, null);
	}

	private final void setSFFloat(int whichField, FloatField field, float[] vec4) {
		field.setValue(vec4[0]);
		field.propagate(whichField, null);
	}

	private final void setMFFloat(int whichField, FloatArrayField field, float[] vec4) {
		// The multiple-value float output gets a one-element list holding channel 1 only.
		float[] list = new float[1];
		list[0] = vec4[0];
		field.setValues(list);
		field.propagate(whichField, null);
	}

	private final void setSFInt32(int whichField, IntField field, float[] vec4) {
		// The cast truncates toward zero, so 2.7 gives 2 and -2.7 gives -2.
		field.setValue((int)vec4[0]);
		field.propagate(whichField, null);
	}

	private final void setMFInt32(int whichField, MFInt32 field, float[] vec4) {
		int[] list = new int[1];
		list[0] = (int)vec4[0];
		field.setValues(list);
		field.propagate(whichField, null);
	}

	private final void setSFRotation(int whichField, RotationValue field,
		float[] vec4) {
		// All four channels are copied into the rotation's own array, so the output does not share
		// the caller's vector.
		field.setValue(vec4);
		field.propagate(whichField, null);
	}

	/**
	 * MFRotation.setValues wraps the row as a single RotationValue, replacing any earlier list.
	 */
	private final void setMFRotation(int whichField, MFRotation field, float[] vec4) {
		float[][] list = new float[1][];
		list[0] = vec4;
		field.setValues(list);
		field.propagate(whichField, null);
	}

	private final void setSFTime(int whichField, TimeField field, float[] vec4) {
		field.setValue(vec4[0]);
		field.propagate(whichField, null);
	}

	private final void setSFVec2f(int whichField, Vec2fField field, float[] vec) {
		field.setValue(vec);
		field.propagate(whichField, null);
	}

	private final void setMFVec2f(int whichField, MFVec2f field, float[] vec) {
		float[][] list = new float[1][];
		list[0] = vec;
		field.setValues(list);
		field.propagate(whichField, null);
	}

	private final void setSFVec3f(int whichField, SFVec3f field, float[] vec) {
		field.setValue(vec);
		field.propagate(whichField, null);
	}

	private final void setMFVec3f(int whichField, MFVec3f field, float[] vec) {
		float[][] list = new float[1][];
		list[0] = vec;
		field.setValues(list);
		field.propagate(whichField, null);
	}

	/**
	 * Builds a zeroed four-channel vector with only channel 1 mapped, then pushes it to every
	 * output; propagate only controls whether the numeric string is emitted.
	 */
	private final void setFloatValue(int whichField, float value,
		boolean propagate) {
		float[] vec4 = new float[4];
		applyChannel1(value, vec4);
		setAllOutputsVec4(whichField, vec4);
		if ( propagate ) {
			emitFloats(whichField, 1, vec4);
		}
	}
	private final void setFloat(int whichField, float value) {
		setFloatValue(whichField, value, true);
	}

	private final void setFloatArray(int whichField, float[] values,
		boolean emit) {
		// An empty array returns before any output changes; each value becomes a row with channel
		// 1 mapped and the other channels zero.
		if ( values.length==0 ) {
			return;
		}
		float[][] vec4Array = new float[values.length][];
		for ( int i = 0; i < values.length; i++ ) {
			vec4Array[i] = new float[4];
			applyChannel1(values[i], vec4Array[i]);
		}
		setAllOutputs(whichField, vec4Array);
		if ( emit ) {
			emitFloatMatrix(whichField, 1, vec4Array);
		}
	}

	/**
	 * Both overloads copy each element's float into a plain array and always request the string
	 * rendering.
	 */
	private final void setFloatList(int whichField, FloatValue[] values) {
		float[] vec = new float[values.length];
		for ( int i = 0; i < values.length; i++ ) {
			vec[i] = values[i].getValue();
		}
		setFloatArray(whichField, vec, true);
	}

	private final void setFloatList(int whichField, IFloatSource[] values) {
		float[] vec = new float[values.length];
		for ( int i = 0; i < values.length; i++ ) {
			vec[i] = values[i].getValue();
		}
		setFloatArray(whichField, vec, true);
	}

	private final void setInt(int whichField, int value) {
		setFloatValue(whichField, (float)value, true);
	}

	private final void setRotation(int whichField, float[] value) {
		// A single rotation goes through setVec4, which drops it unless it has exactly four
		// floats.
		setVec4(whichField, value);
	}

	/**
	 * Each rotation row must hold at least four floats, since applyChannels1234 reads indices 0 to
	 * 3.
	 */
	private final void setRotationArray(int whichField, IRotation[] value) {
		float[][] array = new float[value.length][];
		for ( int i = 0; i < value.length; i++ ) {
			array[i] = value[i].getValue();
		}
		setVec4Array(whichField, array);
	}

	/**
	 * Narrows the time to float for the numeric outputs and suppresses the numeric string,
	 * emitting a formatted time string instead; for example, 3725.0 gives 01:02:05.
	 */
	private final void setTime(int whichField, double value) {
		setFloatValue(whichField, (float)value, false);
		if ( stringChanged ) {
			timeFormatter.setTime(value);
			emitString(whichField, timeFormatter.toString());
		}
	}
	
	/**
	 * One formatter per Script is reused across events, so setTime must run before each toString.
	 */
	private TimeFormatter timeFormatter;
	{// initialize block
		timeFormatter = new TimeFormatter();
	}


	private final void setVec3Value(int whichField, float[] value) {
		setVec3(whichField, value);
	}

	private final void setVec2Value(int whichField, float[] value) {
		setVec2(whichField, value);
	}

	/**
	 * Input of any length other than two is dropped; with unit factors and zero offsets, (1, 2)
	 * becomes (1, 2, 0, 0) and emits "1.0 2.0".
	 */
	private final void setVec2(int whichField, float[] vec2) {
		if ( vec2==null || vec2.length!=2 ) {
			return;
		}
		float[] vec4 = new float[4];
		applyChannels12(vec2, vec4);
		setAllOutputsVec4(whichField, vec4);
		emitFloats(whichField, 2, vec4);
	}

	/**
	 * Works like setVec2 but for exactly three components; colors also take this path.
	 */
	private final void setVec3(int whichField, float[] vec3) {
		if ( vec3==null || vec3.length!=3 ) {
			return;
		}
		float[] vec4 = new float[4];
		applyChannels123(vec3, vec4);
		setAllOutputsVec4(whichField, vec4);
		emitFloats(whichField, 3, vec4);
	}

	/**
	 * Maps all four channels; for example, rotation (0, 1, 0, 0.5) with factor4 2 and offset4 0
	 * sends angle 1.0 to the outputs.
	 */
	private final void setVec4(int whichField, float[] vec4) {
		if ( vec4==null || vec4.length!=4 ) {
			return;
		}
		float[] vec4out = new float[4];
		applyChannels1234(vec4, vec4out);
		setAllOutputsVec4(whichField, vec4out);
		emitFloats(whichField, 4, vec4out);
	}

	/**
	 * Collects each source's float array as a row, and setVec2Array reads its first two entries.
	 */
	private final void setVec2Objects(int whichField, IVec2fSource[] vec2f) {
		float[][] floatArray = new float[vec2f.length][];
		for ( int i = 0; i < vec2f.length; i++ ) {
			floatArray[i] = vec2f[i].getValue();
		}
		setVec2Array(whichField, floatArray);
	}

	/**
	 * Vector lists reach setVec3Array, which reads three entries per row and maps channels 1 to 3.
	 */
	private final void setVec3Objects(int whichField, IVec3f[] vec3f) {
		float[][] floatArray = new float[vec3f.length][];
		for ( int i = 0; i < vec3f.length; i++ ) {
			floatArray[i] = vec3f[i].getValue();
		}
		setVec3Array(whichField, floatArray);
	}

	private final void applyMFStringArray(int whichField, MFString field,
		String[] values) {
	}

	private final void applySFStringArray(int whichField, StringField field,
		String[] values) {
		// Takes only the first string, which is the rendering of the first row.
		setSFString(whichField, field, values[0]);
	}

	private final void setStringValue(int whichField, String value) {
		// string input is not mapped onto the outputs
	}

	private final void setValueArray(int whichField, IValue[] values) {
		// multiple string input is not mapped onto the outputs
	}

	private final void setMFString(int whichField, MFString field, String value) {
		String[] list = new String[1];
		list[0] = value;
		field.setValues(list);
		field.propagate(whichField, null);
	}

	private final void setSFString(int whichField, StringField field, String value) {
		field.setValue(value);
		field.propagate(whichField, null);
	}
}
