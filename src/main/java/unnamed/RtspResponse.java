package unnamed;

import java.io.IOException;
import java.io.OutputStream;

//
// An RTSP message to send: a status reply, or a request (method and URL). The CSeq is given when
// it is written.
//
public class RtspResponse
{
	private final String startLine;
	private final StringBuffer headers = new StringBuffer();
	private byte[] body;

	public RtspResponse(int status)
	{
		startLine = "RTSP/1.0 " + status + " " + (status == 200 ? "OK"
				: status == 404 ? "Not Found"
				: status == 461 ? "Unsupported Transport"
				: status == 501 ? "Not Implemented" : "Error");
	}

	public RtspResponse(String method, String url)
	{
		startLine = method + " " + url + " RTSP/1.0";
	}

	public final void addHeader(String line)
	{
		headers.append(line).append("\r\n");
	}

	public final void setBody(String contentType, byte[] body)
	{
		addHeader("Content-Type: " + contentType);
		addHeader("Content-Length: " + body.length);
		this.body = body;
	}

	public final byte[] toBytes(int sequence) throws IOException
	{
		byte[] header = (startLine + "\r\nCSeq: " + sequence + "\r\n" + headers + "\r\n")
				.getBytes("ISO-8859-1");
		if (body == null)
			return header;
		byte[] bytes = new byte[header.length + body.length];
		System.arraycopy(header, 0, bytes, 0, header.length);
		System.arraycopy(body, 0, bytes, header.length, body.length);
		return bytes;
	}

	// An interleaved packet: '$', the channel, the 16-bit length and the packet.
	public static byte[] frame(int channel, byte[] packet)
	{
		byte[] frame = new byte[4 + packet.length];
		frame[0] = '$';
		frame[1] = (byte) channel;
		frame[2] = (byte) (packet.length >> 8);
		frame[3] = (byte) packet.length;
		System.arraycopy(packet, 0, frame, 4, packet.length);
		return frame;
	}

	/**
	 * Writes the message base64-encoded, as the body of a tunnelling HTTP POST carries it.
	 */
	public final void writeTo(OutputStream output, int sequence) throws IOException
	{
		output.write(RtspSocketHttp.encodeBase64(toBytes(sequence)));
		output.flush();
	}
}
