package unnamed;

/**
 * The H.264 packetizer (format 18): RFC 6184 in packetization mode 1. src holds a NAL unit with
 * its 4-byte length, and after it the rest of the access unit. A NAL unit that fits a packet goes
 * as a single NAL unit packet without its length; a larger one is split into FU-A fragments, whose
 * 2-byte header replaces the NAL unit header (the prefix byte that the hint leaves out). The
 * marker bit is set on the packet that ends the access unit.
 */
public class eg extends ee {

	private int nalEnd;

	private int nalHeader;

	private boolean prefixByte;

	public int encode(byte src[], int srcOffset, int srcLen, int maxOutSize, long timestamp) {
		headerLength = 0;
		if (maxOutSize <= 0)
			return 0;
		if (srcOffset == 0) {
			nalEnd = 4 + ((src[0] & 255) << 24 | (src[1] & 255) << 16 | (src[2] & 255) << 8 | src[3] & 255);
			nalHeader = src[4] & 255;
			prefixByte = nalEnd - 4 > maxOutSize + getSampleSize();
			if (!prefixByte) {
				flags = nalEnd == src.length ? 1 : 0;
				return nalEnd;
			}
			header[0] = (byte) (nalHeader & 224 | 28);
			header[1] = (byte) (128 | nalHeader & 31);
			headerLength = 2;
			flags = 0;
			return 5 + maxOutSize;
		}
		int length = Math.min(nalEnd - srcOffset, maxOutSize);
		header[0] = (byte) (nalHeader & 224 | 28);
		header[1] = (byte) ((srcOffset + length == nalEnd ? 64 : 0) | nalHeader & 31);
		headerLength = 2;
		flags = srcOffset + length == nalEnd && nalEnd == src.length ? 1 : 0;
		return length;
	}

	/**
	 * Whether the last packet began an FU-A, so that the NAL unit header is not taken from the
	 * sample.
	 */
	public final boolean hasPrefixByte() {
		return prefixByte;
	}

	public int decode(byte src[], int srcOffset, int srcLen) {
		return (src[srcOffset] & 31) == 28 ? 2 : 0;
	}

	public int getSampleSize() {
		return 2;
	}

	public MediaFormat getFormat(int index) {
		if (index != 0)
			return null;
		return new MediaFormat("H264", config.clockRate, "packetization-mode=1");
	}
}
