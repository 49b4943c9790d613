package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.util.Hashtable;
import java.util.StringTokenizer;

//
// One RTSP message as read from a stream: the start line, the headers (names compared without
// case) and the body that Content-Length gives. A message made from an error stands for a
// transport that failed, and closes it.
//
public class RtspMessage
{
	private String method, url;
	private boolean response;
	private final Hashtable headers = new Hashtable();
	private byte[] body;
	private IOException error;

	public RtspMessage(IOException error)
	{
		this.error = error;
	}

	public RtspMessage(PushbackInputStream input) throws IOException
	{
		String line = readLine(input);
		// blank lines between messages are skipped
		while (line.length() == 0)
			line = readLine(input);
		StringTokenizer tokenizer = new StringTokenizer(line, " ");
		String first = tokenizer.hasMoreTokens() ? tokenizer.nextToken() : "";
		String second = tokenizer.hasMoreTokens() ? tokenizer.nextToken() : "";
		response = first.startsWith("RTSP/");
		if (response)
		{
			int status;
			try
			{
				status = Integer.parseInt(second);
			}
			catch (NumberFormatException e)
			{
				throw new IOException("Bad RTSP status line: " + line);
			}
			// 4xx and 5xx replies carry their status line as the error
			if (status >= 400)
				error = new IOException(line);
		}
		else
		{
			method = first;
			url = second;
		}
		while ((line = readLine(input)).length() > 0)
		{
			int colon = line.indexOf(':');
			if (colon > 0)
				headers.put(line.substring(0, colon).trim().toLowerCase(),
						line.substring(colon + 1).trim());
		}
		String length = getHeader("Content-Length");
		if (length != null)
		{
			body = new byte[Integer.parseInt(length)];
			for (int i = 0; i < body.length;)
			{
				int count = input.read(body, i, body.length - i);
				if (count < 0)
					throw new EOFException();
				i += count;
			}
		}
	}

	// A line ends with LF or CRLF; the end of the stream before the first byte is an EOFException.
	static String readLine(InputStream input) throws IOException
	{
		StringBuffer line = new StringBuffer();
		int b;
		while ((b = input.read()) != '\n')
		{
			if (b < 0)
			{
				if (line.length() == 0)
					throw new EOFException();
				break;
			}
			if (b != '\r')
				line.append((char) b);
		}
		return line.toString();
	}

	public final boolean isClosing()
	{
		return (response || method != null) ? "close".equalsIgnoreCase(getHeader("Connection"))
				: error != null;
	}

	public final IOException getError()
	{
		return error;
	}

	public final boolean isResponse()
	{
		return response;
	}

	// -1 when the message has no CSeq
	public final int getSequence()
	{
		String sequence = getHeader("CSeq");
		try
		{
			return Integer.parseInt(sequence);
		}
		catch (NumberFormatException e)
		{
			return -1;
		}
	}

	public final String getMethod()
	{
		return method;
	}

	public final String getUrl()
	{
		return url;
	}

	public final String getHeader(String name)
	{
		return (String) headers.get(name.toLowerCase());
	}

	public final byte[] getBody()
	{
		return body;
	}
}
