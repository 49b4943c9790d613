package unnamed;

/**
 * Reads one 32-bit value from the inherited stream in acquire and writes the same value back in
 * release.
 */
public class ItemSlot extends MediaTrack
{
	private int slot;

	public ItemSlot(final BitStream bitStream) throws BitStreamException
	{
		super(bitStream, 14);
	}

	public final void acquire()
	{
		slot = super.stream.readBits(32);
	}

	public final void release()
	{
		super.stream.writeBits(slot, 32);
	}

	public final int getSlot()
	{
		return slot;
	}

	public final int getSize()
	{
		return 4;
	}
}
