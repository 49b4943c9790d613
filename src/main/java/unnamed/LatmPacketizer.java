package unnamed;

/**
 * The packetizer for MPEG-4 audio as 3GPP and RFC 3016 carry it (format 2): MP4A-LATM. The first
 * packet of an access unit starts with its LATM PayloadLengthInfo (a 255 for every full 255 bytes,
 * then the rest); the StreamMuxConfig goes out of band (cpresent=0). The marker bit ends the access
 * unit.
 */
public class LatmPacketizer extends RtpPacketizer {

	public int encode(byte src[], int srcOffset, int srcLen, int maxOutSize, long timestamp) {
		byte[] lengthInfo = srcOffset == 0 ? ResidueData.encodeLength(src.length) : new byte[0];
		int length = super.encode(src, srcOffset, srcLen, maxOutSize + getSampleSize() - lengthInfo.length, timestamp);
		if (length > 0) {
			header = lengthInfo;
			headerLength = lengthInfo.length;
		}
		return length;
	}

	public int decode(byte src[], int srcOffset, int srcLen) {
		int length = 1;
		while (length < srcLen && src[srcOffset + length - 1] == (byte) 255)
			length++;
		return length;
	}

	/**
	 * Room for the length of the largest access unit of the stream.
	 */
	public int getSampleSize() {
		return config.maxSampleSize / 255 + 1;
	}

	public MediaFormat getFormat(int index) {
		if (index != 0)
			return null;
		byte[] mux = new byte[config.decoderInfo.length + 4];
		BitStream bits = new BitStream(mux);
		ChannelSetup.ofCodebook(new AudioSpecificConfig(new BitStream(config.decoderInfo))).write(bits);
		bits.flush();
		return new MediaFormat("MP4A-LATM", config.clockRate, "profile-level-id=15;object=2;cpresent=0;config="
				+ CodecConfig.toHex(mux, bits.getByteCount()));
	}
}
