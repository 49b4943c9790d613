/*
 * Declares a pixel texture node with fields for keying, color model, key color, two thresholds and
 * transparency. For a single field index, evaluateRoute reports whether that field has a value in
 * either of two sources. process requests a repaint for any field change and does no texture
 * reload.
 */
package unnamed;

public final class PixelTexture extends ShapeStyle {
	public final BoolField keyedField = new BoolField(this, 0, 0, 0, "isKeyed", true);
	public final BoolField rgbField = new BoolField(this, 1, 1, 1, "isRGB", true);
	public final ColorField keyColorField = new ColorField(this, 2, 2, 2, "keyColor");
	public final FloatField lowThresholdField = new FloatField(this, 3, 3, 3, "lowThreshold");
	public final FloatField highThresholdField = new FloatField(this, 4, 4, 4, "highThreshold");
	public final FloatField transparencyField = new FloatField(this, 5, 5, 5, "transparency");

	// 0 if the field is set in the context or in the encoded field, otherwise 1.
	public final int evaluateRoute(Field field, Context sourceContext, EncodedField targetField) {
		// Starts at 1, so both an unknown index and a field set in neither source return 1.
		int result = 1;
		switch (field.getFieldIndex()) {
			default:
				break;
			case 0:
				// A null context or encoded field counts as not set. Because of the &&
				// short-circuit, the encoded field is checked only when the context does not have
				// the value.
				if ((sourceContext == null || !keyedField.isSetIn(sourceContext)) && (targetField == null || !keyedField.isSetIn(targetField))) {
					break;
				}

				result = 0;
				break;
			case 1:
				if ((sourceContext == null || !rgbField.isSetIn(sourceContext)) && (targetField == null || !rgbField.isSetIn(targetField))) {
					break;
				}

				result = 0;
				break;
			// Example: a keyColor value present only in targetField gives 0.
			case 2:
				if ((sourceContext == null || !keyColorField.isSetIn(sourceContext)) && (targetField == null || !keyColorField.isSetIn(targetField))) {
					break;
				}

				result = 0;
				break;
			case 3:
				if ((sourceContext == null || !lowThresholdField.isSetIn(sourceContext)) && (targetField == null || !lowThresholdField.isSetIn(targetField))) {
					break;
				}

				result = 0;
				break;
			case 4:
				if ((sourceContext == null || !highThresholdField.isSetIn(sourceContext)) && (targetField == null || !highThresholdField.isSetIn(targetField))) {
					break;
				}

				result = 0;
				break;
			case 5:
				if ((sourceContext == null || !transparencyField.isSetIn(sourceContext)) && (targetField == null || !transparencyField.isSetIn(targetField))) {
					break;
				}

				result = 0;
		}

		return result;
	}

	public final boolean process(int srcFieldType, Field field) {
		// Unlike ImageTexture and MovieTexture, no field change here reloads textures; the style
		// is only asked to redraw.
		if (super.style != null) {
			super.style.requestRepaint();
		}

		return true;
	}

	public final int getSize() {
		return 111;
	}
}
