package unnamed;

/**
 * Changes the sample rate by repeating or dropping samples, taking the nearest earlier input for
 * each output. It carries the fractional output count between calls. The one-argument constructor
 * converts mono input to an output rate of 8000.
 */
public class Resampler
{
	private final int inRate;
	private final int outRate;
	private final boolean stereo;
	private final double ratio;
	private double fraction;

	public Resampler(final int n)
	{
		this(n, 8000, false);
	}

	public Resampler(final int inRate, final int outRate, final boolean stereo)
	{
		this.inRate = inRate;
		this.outRate = outRate;
		this.stereo = stereo;
		this.ratio = outRate / (double)inRate;
	}

	public final int resample(final short[] array, final short[] array2, final int n)
	{
		// E.g. 44100 to 8000 with n = 441 gives 80 outputs and no carry. In stereo, n counts
		// frames, and indices are rounded down to even so the channels stay paired.
		final double n2 = n * this.ratio + fraction;
		final int n3 = (int)Math.floor(n2);
		fraction = n2 - n3;
		int i = 0;
		if (stereo)
		{
			for (; i < n3; ++i)
			{
				int n4;
				if ((n4 = (int)Math.floor(2 * i / this.ratio)) >= n * 2)
				{
					n4 = n * 2 - 1;
				}
				final short n5 = array[n4 & 0xFFFFFFFE];
				final int n6 = n4 & 0xFFFFFFFE;
				array2[2 * i + 1] = array[n6 + 1];
				array2[2 * i] = n5;
			}
		}
		else
		{
			for (; i < n3; ++i)
			{
				int n4;
				if ((n4 = (int)Math.floor(i / this.ratio)) >= n)
				{
					n4 = n - 1;
				}
				array2[i] = array[n4];
			}
		}
		return n3;
	}
}
