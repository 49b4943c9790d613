package unnamed;

/**
 * What a packetizer needs to know of the stream it packs: object and stream type, RTP clock rate,
 * the largest access unit and the decoder specific info (may be null).
 */
public class CodecConfig {

	public int objectType;

	public int streamType;

	public int clockRate;

	public int maxSampleSize;

	public byte[] decoderInfo;

	public CodecConfig(int objectType, int streamType, int clockRate, int maxSampleSize, byte[] decoderInfo) {
		this.objectType = objectType;
		this.streamType = streamType;
		this.clockRate = clockRate;
		this.maxSampleSize = maxSampleSize;
		this.decoderInfo = decoderInfo;
	}

	/**
	 * The decoder specific info as hex digits, for SDP's config parameter.
	 */
	public String getConfigHex() {
		return toHex(decoderInfo, decoderInfo == null ? 0 : decoderInfo.length);
	}

	public static String toHex(byte[] bytes, int length) {
		StringBuffer hex = new StringBuffer();
		for (int i = 0; i < length; i++)
			hex.append(Character.forDigit(bytes[i] >> 4 & 15, 16)).append(Character.forDigit(bytes[i] & 15, 16));
		return hex.toString();
	}
}
