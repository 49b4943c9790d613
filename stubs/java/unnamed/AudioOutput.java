package unnamed;

// Stand-in for the audio decoders and the sound device, which the project does not hold (DESIGN.md,
// "Hosts and stand-ins"): it takes the audio access units the player hands it and plays no sound.
//
public class AudioOutput
{
	private int		units;

	public synchronized void accessUnit(int esId, byte[] data, int length, double time)
	{
		units++;
	}

	public synchronized int getUnitCount()
	{
		return units;
	}
}
