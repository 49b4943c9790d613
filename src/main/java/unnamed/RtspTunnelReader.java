package unnamed;

import java.io.IOException;
import java.io.PushbackInputStream;

//
// Reads the HTTP reply that opens an RTSP tunnel: status line and headers, up to the blank line.
// Everything after it is the tunnelled RTSP stream.
//
public class RtspTunnelReader
{
	private final PushbackInputStream input;
	private final String contentType;
	private String serverAddress;

	public RtspTunnelReader(PushbackInputStream input, String contentType)
	{
		this.input = input;
		this.contentType = contentType;
	}

	/**
	 * Null when the reply is 200 with the expected content type; else the error, including one
	 * the read itself met.
	 */
	public final IOException readError()
	{
		try
		{
			String status = RtspMessage.readLine(input);
			String type = null;
			String line;
			while ((line = RtspMessage.readLine(input)).length() > 0)
			{
				int colon = line.indexOf(':');
				if (colon < 0)
					continue;
				String name = line.substring(0, colon).trim();
				String value = line.substring(colon + 1).trim();
				if (name.equalsIgnoreCase("Content-Type"))
					type = value;
				else if (name.equalsIgnoreCase("x-server-ip-address"))
					serverAddress = value;
			}
			String[] parts = status.split(" ");
			if (parts.length < 2 || !parts[0].startsWith("HTTP/") || !parts[1].equals("200"))
				return new IOException("HTTP tunnel refused: " + status);
			if (type == null || !type.equalsIgnoreCase(contentType))
				return new IOException("HTTP tunnel reply is not " + contentType + ": " + type);
			return null;
		}
		catch (IOException e)
		{
			return e;
		}
	}

	/**
	 * The server's address from x-server-ip-address, so that the POST reaches the same host as the
	 * GET; null when the reply names none.
	 */
	public final String getSessionCookie()
	{
		return serverAddress;
	}
}
