/*
 * Declares an audio clip node: six settable fields, then two event fields whose first two index
 * slots are -1. process accepts every field change with no side effects and always returns true.
 * getValues hands out the URL list. After the superclass pass, applyFlags reports the node to the
 * flag handler once for each of the two bits it recognises.
 */
package unnamed;

import java.util.Vector;

public final class AudioClip extends Node2 implements MediaNode, TimeDependent {
	public final StringField descriptionField = new StringField(this, 0, 0, 0, "description");
	public final BoolField loopField = new BoolField(this, 1, 1, 1, "loop");
	public final FloatField pitchField = new FloatField(this, 2, 2, 2, "pitch");
	public final TimeField startTimeField = new TimeField(this, 3, 3, 3, "startTime");
	public final TimeField stopTimeField = new TimeField(this, 4, 4, 4, "stopTime");
	public final UrlField urlField = new UrlField(this, 5, 5, 5, "url");
	public final TimeField durationChangedEvent = new TimeField(this, -1, -1, 6, "duration_changed");
	public final BoolField isActiveEvent = new BoolField(this, -1, -1, 7, "isActive");

	/**
	 * Every case, the default included, ends in returning true. A change to any field here causes
	 * no reload and no repaint.
	 */
	public final boolean process(int srcFieldType, Field field) {
		switch (field.getFieldIndex()) {
			case 0:
				break;

			case 1:
				break;

			case 2:
				break;

			case 3:
				break;

			case 4:
				break;

			case 5:
				break;

			case 6:
				break;

			case 7:
				break;

			default:
				return true;
		}

		return true;
	}

	public final int getSize() {
		return 5;
	}

	public final Vector getValues() {
		return urlField.getValues();
	}

	public final void applyFlags(FlagHandler flagHandler, int srcSpaceType, int srcIndex, int srcFieldType, SpatialTransform parentSpace, Transform sourceSpace, boolean dirtyFlag, Style instanceData, long geoTime, GroupNode pickStack, SpatialTransform parentSpace1) {
		super.applyFlags(flagHandler, srcSpaceType, srcIndex, srcFieldType, parentSpace, sourceSpace, dirtyFlag, instanceData, geoTime, pickStack, parentSpace1);
		// Bit 0x20 of srcSpaceType leads to the handler call tagged 32, and bit 0x100 to the call
		// tagged 256. For example, srcSpaceType 0x120 makes both calls, the one tagged 32 first.
		if ((srcSpaceType & 0x20) != 0) {
			flagHandler.handle(this, 32, srcFieldType, parentSpace, sourceSpace, dirtyFlag, pickStack, parentSpace1);
		}

		if ((srcSpaceType & 0x100) != 0) {
			flagHandler.handle(this, 256, srcFieldType, parentSpace, sourceSpace, dirtyFlag, pickStack, parentSpace1);
		}

		return;
	}
}
