package unnamed;

/**
 * Converts 16-bit PCM samples: mu-law encoding to one byte per sample, little-endian packing to
 * two bytes per sample, and stereo-to-mono downmixing.
 */
public class PcmCodec
{
	public static int encodeMuLaw(final short[] array, final int n, final byte[] array2, int n2)
	{
		for (int i = 0, n3 = 0; i < n; ++i)
		{
			final short n4 = array[i];
			final int n5;
			int n7;
			if (n4 < 0)
			{
				final int n6 = 132 - n4;
				n7 = n6;
				n5 = 127;
			}
			else
			{
				final int n6 = n4 + 132;
				n7 = n6;
				n5 = 255;
			}
			// segment number of the biased magnitude
			if (n7 <= 2047)
			{
				if (n7 <= 511)
				{
					if (n7 <= 255)
					{
						n3 = 0;
					}
					else
					{
						n3 = 1;
					}
				}
				else if (n7 <= 1023)
				{
					n3 = 2;
				}
				else
				{
					n3 = 3;
				}
			}
			else if (n7 <= 8191)
			{
				if (n7 <= 4095)
				{
					n3 = 4;
				}
				else
				{
					n3 = 5;
				}
			}
			else if (n7 <= 32767)
			{
				if (n7 <= 16383)
				{
					n3 = 6;
				}
				else
				{
					n3 = 7;
				}
			}
			else
			{
				n3 = 8;
			}
			// The segment goes in bits 4-6 and the four bits below the leading bit in bits 0-3,
			// then the sign mask (127 negative, 255 positive) is applied. E.g. 1000 biases to
			// 1132, segment 3, mantissa 1132 >> 6 & 0xF = 1, giving 0x31 ^ 0xFF = 0xCE; above
			// 32767 after biasing it saturates to 0x7F ^ mask.
			array2[n2++] = ((n3 >= 8) ? ((byte)(0x7F ^ n5)) : ((byte)((n3 << 4 | n7 >> n3 + 3 & 0xF) ^ n5)));
		}
		return n;
	}
	public static int packShortsLE(final short[] array, final int n, final byte[] array2, final int n2, int n3)
	{
		int n4 = n;
		int n5 = n2;
		for (; n3 > 0; --n3)
		{
			final short n6 = array[n4++];
			array2[n5++] = (byte)(n6 & 0xFF);
			array2[n5++] = (byte)(n6 >> 8 & 0xFF);
		}
		return n5 - n2;
	}
	public static int packShorts(final short[] array, final byte[] array2, final int n)
	{
		return packShortsLE(array, 0, array2, 0, n);
	}
	public static int downmixStereo(final short[] array, final short[] array2, final int n)
	{
		for (int i = 0; i < n; ++i)
		{
			// The sum is formed in int before the shift, so it cannot overflow, and the arithmetic
			// shift rounds toward negative infinity: 3 and -4 give -1.
			array2[i] = (short)(array[2 * i] + array[2 * i + 1] >> 1);
		}
		return n;
	}
}
