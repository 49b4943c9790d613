package unnamed;

// Stand-in for the audio decoders and the sound device, which the project does not hold: the player
// hands it each audio access unit at its time (the opening, demultiplexing and timing before it are
// real), and it plays no sound.
//
public class AudioOutput
{
	public synchronized void accessUnit(int esId, byte[] data, int length, double time)
	{
		// no decoder and no sound device: the unit is dropped
	}
}
