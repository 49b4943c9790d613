package unnamed;

/**
 * The RTP payload format of a packetizer as SDP describes it: the encoding name and clock rate of
 * the rtpmap line and the parameters of the fmtp line.
 */
public class MediaFormat {

	public String encoding;

	public int clockRate;

	public String parameters;

	public MediaFormat(String encoding, int clockRate, String parameters) {
		this.encoding = encoding;
		this.clockRate = clockRate;
		this.parameters = parameters;
	}

	/**
	 * The a=rtpmap line and, when there are parameters, the a=fmtp line, each ending in CRLF.
	 */
	public String toSdp(int payloadType) {
		StringBuffer sdp = new StringBuffer("a=rtpmap:").append(payloadType).append(' ').append(encoding)
				.append('/').append(clockRate).append("\r\n");
		if (parameters != null)
			sdp.append("a=fmtp:").append(payloadType).append(' ').append(parameters).append("\r\n");
		return sdp.toString();
	}
}
