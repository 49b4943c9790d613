package unnamed;

/**
 * The generic RTP packetizer (formats 0, 3, 12, 13, 14): an access unit is carried as it is, split
 * over as many packets as it needs, with no payload header, as RFC 3016 carries MPEG-4 visual. The
 * marker bit is set on the packet that ends the access unit. encode takes the access unit from
 * srcOffset to the end of src; its third argument is the sample number, which it does not need.
 */
public class RtpPacketizer extends Codec {

	protected int formatType;

	protected CodecConfig config;

	protected byte[] header = new byte[16];

	protected int headerLength;

	protected int flags;

	protected int samples;

	public int encode(byte src[], int srcOffset, int srcLen, int maxOutSize, long timestamp) {
		int length = Math.min(src.length - srcOffset, maxOutSize);
		headerLength = 0;
		samples = 0;
		if (length <= 0)
			return 0;
		flags = srcOffset + length == src.length ? 1 : 0;
		samples = 1;
		return length;
	}

	/**
	 * The length of the payload header at the start of a received payload.
	 */
	public int decode(byte src[], int srcOffset, int srcLen) {
		return 0;
	}

	public byte[] getData() {
		return header;
	}

	public int getLength() {
		return headerLength;
	}

	/**
	 * The room the payload header takes in each packet.
	 */
	public int getSampleSize() {
		return 0;
	}

	public int getFlags() {
		return flags;
	}

	public MediaFormat getFormat(int index) {
		if (index != 0)
			return null;
		if (config.streamType == 4 && config.objectType == 32)
			return new MediaFormat("MP4V-ES", config.clockRate, "profile-level-id=1;config=" + config.getConfigHex());
		return new MediaFormat("mpeg4-generic", config.clockRate, "streamtype=" + config.streamType
				+ ";profile-level-id=1;mode=generic;objectType=" + config.objectType + ";config=" + config.getConfigHex());
	}

	public void configure(int formatType, CodecConfig data) {
		this.formatType = formatType;
		config = data;
	}

	public void readFrom(Mp4RtpSampleDescriptionBox box) {
		formatType = box.getFormatType();
	}

	/**
	 * The number of access units begun or continued in the last packet.
	 */
	public int getSampleCount() {
		return samples;
	}

	public Codec getSource() {
		return this;
	}
}
