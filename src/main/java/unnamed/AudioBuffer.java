package unnamed;

/**
 * Declares loop, pitch, time, children, channel, phase and length fields plus two output events,
 * but process accepts every field event without reacting. During flag traversal it runs the
 * inherited handling and then reports itself once for each of the bits 0x20 and 0x100 present in
 * n, so a mask with both makes two handler calls.
 */
public final class AudioBuffer extends Node2 implements TimeDependent
{
	public final BoolField loopField;
	public final FloatField pitchField;
	public final TimeField startTimeField;
	public final TimeField stopTimeField;
	public final ArrayField childrenField;
	public final IntField numChanField;
	public final MFInt32 phaseGroupField;
	public final FloatField lengthField;
	public final TimeField durationChangedEvent;
	public final BoolField isActiveEvent;
	public final boolean process(final int n, final Field field)
	{
		// Every index falls to default, so no field change triggers work and the result is always
		// true.
		switch (field.getFieldIndex())
		{
		default:
			return true;
		}
	}
	public final int getSize()
	{
		return 4;
	}
	public final void applyFlags(final FlagHandler flagHandler, final int n, final int n2, final int n3, final SpatialTransform transform2, final Transform transform, final boolean b, final Style style, final long n4, final GroupNode groupNode, final SpatialTransform transform3)
	{
		super.applyFlags(flagHandler, n, n2, n3, transform2, transform, b, style, n4, groupNode, transform3);
		if ((n & 0x20) != 0x0)
		{
			flagHandler.handle(this, 32, n3, transform2, transform, b, groupNode, transform3);
		}
		if ((n & 0x100) != 0x0)
		{
			flagHandler.handle(this, 256, n3, transform2, transform, b, groupNode, transform3);
		}
	}
	public AudioBuffer()
	{
		loopField = new BoolField(this, 0, 0, 0, "loop");
		pitchField = new FloatField(this, 1, 1, 1, "pitch");
		startTimeField = new TimeField(this, 2, 2, 2, "startTime");
		stopTimeField = new TimeField(this, 3, 3, 3, "stopTime");
		childrenField = new ArrayField(this, 4, 4, 4, "children");
		numChanField = new IntField(this, 5, 5, 5, "numChan");
		phaseGroupField = new MFInt32(this, 6, 6, 6, "phaseGroup");
		// length has -1 in its last two index slots and the two events have -1 in their first two,
		// unlike the other fields, which repeat one number.
		lengthField = new FloatField(this, 7, -1, -1, "length");
		durationChangedEvent = new TimeField(this, -1, -1, 7, "duration_changed");
		isActiveEvent = new BoolField(this, -1, -1, 8, "isActive");
	}
}
