package unnamed;

/**
 * The H.264 packetizer (format 18): RFC 6184 in packetization mode 1. src holds a NAL unit with
 * its 4-byte length, and after it the rest of the access unit. A NAL unit that fits a packet goes
 * as a single NAL unit packet without its length; a larger one is split into FU-A fragments, whose
 * 2-byte header replaces the NAL unit header (the prefix byte that the hint leaves out). The
 * marker bit is set on the packet that ends the access unit.
 */
public class AvcPacketizer extends RtpPacketizer {

	private int nalEnd;

	private int nalHeader;

	private boolean prefixByte;

	public int encode(byte src[], int srcOffset, int srcLen, int maxOutSize, long timestamp) {
		headerLength = 0;
		samples = 0;
		if (maxOutSize <= 0)
			return 0;
		samples = 1;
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
		prefixByte = false;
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

	/**
	 * RFC 6184's format: besides the packetization mode, the profile and level and the parameter
	 * sets (not sent in band) from the AVC decoder configuration record, when the track has one.
	 */
	public MediaFormat getFormat(int index) {
		if (index != 0)
			return null;
		StringBuffer parameters = new StringBuffer("packetization-mode=1");
		byte[] record = config.decoderInfo;
		if (record != null && record.length > 6) {
			parameters.append(";profile-level-id=").append(CodecConfig.toHex(new byte[] { record[1], record[2], record[3] }, 3))
					.append(";sprop-parameter-sets=");
			int position = 5;
			for (int set = 0; set < 2; set++) {
				int count = record[position++] & (set == 0 ? 31 : 255);
				for (int i = 0; i < count; i++) {
					int length = (record[position] & 255) << 8 | record[position + 1] & 255;
					if (set + i > 0)
						parameters.append(',');
					byte[] parameterSet = new byte[length];
					System.arraycopy(record, position + 2, parameterSet, 0, length);
					byte[] encoded = RtspSocketHttp.encodeBase64(parameterSet);
					for (int k = 0; k < encoded.length; k++)
						parameters.append((char) encoded[k]);
					position += 2 + length;
				}
			}
		}
		return new MediaFormat("H264", config.clockRate, parameters.toString());
	}
}
