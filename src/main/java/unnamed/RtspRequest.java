/*
 * Builds the text of one HTTP request as CRLF-terminated lines. The constructor writes the request
 * line METHOD path HTTP/1.0 and a User-Agent carrying the os.name property, and addHeader appends
 * further lines. send ends the header block with an empty line and writes it as ISO-8859-1,
 * followed by the body when one is set.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public class RtspRequest
{
	private StringBuffer header = new StringBuffer(256);
	private byte[] body;

	public RtspRequest(String method, String pathArgument)
	{
		addHeader(new StringBuffer(String.valueOf(method)).append(" ")
				.append(pathArgument)
				.append(" HTTP/1.0")
				.toString());
		addUserAgent();
	}

	public RtspRequest(String method, String path, String sessionCookie)
	{
		this(method, path);
		// A null cookie adds no header, just as addHeader ignores null lines.
		if (sessionCookie != null)
			addHeader(new StringBuffer("x-sessioncookie: ").append(sessionCookie).toString());
	}

	private final void addUserAgent()
	{
		String os = System.getProperty("os.name");
		addHeader(new StringBuffer("User-Agent: Example-MPEG4 (tkver=1.3.0;os=")
				.append(os)
				.append(")")
				.toString());
	}

	public final void addHeader(String string)
	{
		if (string != null)
		{
			header.append(string);
			addLineEnd();
		}
	}

	private final void addLineEnd()
	{
		header.append("\r\n");
	}

	public final void send(OutputStream output) throws IOException
	{
		addLineEnd();

		byte[] bytes = header.toString().getBytes("ISO-8859-1");
		output.write(bytes);
		if (body != null)
			output.write(body);
		output.flush();
	}
}
