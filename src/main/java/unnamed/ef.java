package unnamed;

/**
 * The packetizer for MPEG-4 audio as 3GPP and RFC 3016 carry it (format 2): MP4A-LATM. The first
 * packet of an access unit starts with its LATM PayloadLengthInfo (a 255 for every full 255 bytes,
 * then the rest); the StreamMuxConfig goes out of band (cpresent=0). The marker bit ends the access
 * unit.
 */
public class ef extends ee {

	public int encode(byte src[], int srcOffset, int srcLen, int maxOutSize, long timestamp) {
		int lengthBytes = srcOffset == 0 ? src.length / 255 + 1 : 0;
		int length = super.encode(src, srcOffset, srcLen, maxOutSize + getSampleSize() - lengthBytes, timestamp);
		if (length > 0 && lengthBytes > 0) {
			if (header.length < lengthBytes)
				header = new byte[lengthBytes];
			for (int i = 0; i < lengthBytes - 1; i++)
				header[i] = (byte) 255;
			header[lengthBytes - 1] = (byte) (src.length % 255);
			headerLength = lengthBytes;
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
		byte[] info = config.decoderInfo == null ? new byte[0] : config.decoderInfo;
		byte[] mux = new byte[info.length + 4];
		BitStream bits = new BitStream(mux);
		// audioMuxVersion 0, all streams same time framing, one subframe, program and layer
		bits.writeBits(1 << 13, 15);
		for (int i = 0; i < info.length; i++)
			bits.writeBits(info[i] & 255, 8);
		// frameLengthType 0, buffer fullness 0xFF, no other data, no CRC
		bits.writeBits(0xFF, 11);
		bits.writeBits(0, 2);
		bits.flush();
		return new MediaFormat("MP4A-LATM", config.clockRate, "profile-level-id=15;object=2;cpresent=0;config="
				+ CodecConfig.toHex(mux));
	}
}
