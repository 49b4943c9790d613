package unnamed;

/**
 * The ISMA packetizer for MPEG-4 audio (format 1): RFC 3640 mode AAC-hbr. Each packet starts with
 * the 16-bit AU-headers-length (16 bits) and one AU-header: the 13-bit size of the whole access
 * unit and a 3-bit index of 0. An access unit too large for one packet is fragmented, each
 * fragment under the same header; the marker bit ends the access unit.
 */
public class IsmaAudioPacketizer extends RtpPacketizer {

	public int encode(byte src[], int srcOffset, int srcLen, int maxOutSize, long timestamp) {
		int length = super.encode(src, srcOffset, srcLen, maxOutSize, timestamp);
		if (length > 0) {
			header[0] = 0;
			header[1] = 16;
			header[2] = (byte) (src.length >> 5);
			header[3] = (byte) (src.length << 3);
			headerLength = 4;
		}
		return length;
	}

	public int decode(byte src[], int srcOffset, int srcLen) {
		int bits = (src[srcOffset] & 255) << 8 | src[srcOffset + 1] & 255;
		return 2 + (bits + 7) / 8;
	}

	public int getSampleSize() {
		return 4;
	}

	public MediaFormat getFormat(int index) {
		if (index != 0)
			return null;
		return new MediaFormat("mpeg4-generic", config.clockRate, "streamtype=5;profile-level-id=15;mode=AAC-hbr;config="
				+ config.getConfigHex() + ";sizeLength=13;indexLength=3;indexDeltaLength=3");
	}
}
