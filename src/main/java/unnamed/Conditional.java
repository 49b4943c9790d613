package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Writes the buffer string as bytes through the inherited write call when activate arrives true or
 * reverseActivate arrives false, then sets isActive true and propagates it. During flag traversal
 * it reports itself to the handler for bit 0x200 after the inherited handling.
 */
public final class Conditional extends Node2 implements EventInput, EventOutput
{
	public final BoolField activateEvent;
	public final BoolField reverseActivateEvent;
	public final StringField bufferField;
	public final BoolField isActiveEvent;
	public final boolean process(final int n, final Field field)
	{
		switch (field.getFieldIndex())
		{
		case 0:
			if (activateEvent.getValue())
			{
				// The bytes are written before isActive is raised, so listeners get the event only
				// after write returns.
				write(bufferBytes());
				fireActive(n);
			}
			break;
		case 1:
			if (!reverseActivateEvent.getValue())
			{
				write(bufferBytes());
				fireActive(n);
			}
			break;
		}
		return true;
	}
	// One byte a character of the buffer string.
	private final byte[] bufferBytes()
	{
		try
		{
			// Characters above U+00FF are encoded as '?'.
			return bufferField.getValue().getBytes("ISO-8859-1");
		}
		catch (UnsupportedEncodingException e)
		{
			// ISO-8859-1 is a charset every Java platform must support, so this branch is not
			// expected to run.
			throw new InternalError();
		}
	}
	public final int getSize()
	{
		return 22;
	}
	private final void fireActive(final int n)
	{
		isActiveEvent.setValue(true);
		isActiveEvent.propagate(n, (Context)null);
	}
	public final void applyFlags(final FlagHandler flagHandler, final int n, final int n2, final int n3, final SpatialTransform transform2, final Transform transform, final boolean b, final Style style, final long n4, final GroupNode groupNode, final SpatialTransform transform3)
	{
		super.applyFlags(flagHandler, n, n2, n3, transform2, transform, b, style, n4, groupNode, transform3);
		if ((n & 0x200) != 0x0)
		{
			flagHandler.handle(this, 512, n3, transform2, transform, b, groupNode, transform3);
		}
	}
	public Conditional()
	{
		activateEvent = new BoolField(this, -1, 0, -1, "activate");
		reverseActivateEvent = new BoolField(this, -1, 1, -1, "reverseActivate");
		bufferField = new StringField(this, 0, 2, 0, "buffer");
		isActiveEvent = new BoolField(this, -1, -1, 1, "isActive");
	}
}
