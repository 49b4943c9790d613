/*
 * Carries RTSP through HTTP. A GET connection, the control socket, receives everything from the
 * server; a POST connection, the data socket, carries everything sent, base64-encoded. Both are
 * tagged with the same generated x-sessioncookie value. The constructor picks a proxy from system
 * properties; connect then opens the GET, checks its reply, starts the reader thread in run and
 * opens the POST. run splits the incoming stream into RTSP messages, which go to the
 * RtspSessionHandler that nextResponse draws from, and $-prefixed frames, which go to the channel
 * registered for their number; close stops that thread before releasing both sockets.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;

public class RtspSocketHttp implements RtspTransport, Runnable
{
	private static final boolean DEBUG = false;

	private final String host;
	private final int port;
	private final String path;
	/**
	 * Where the sockets actually connect: the proxy when one applies, otherwise host and port.
	 */
	private final String connectHost;
	private final int connectPort;
	private final boolean useProxy;

	/**
	 * Value from the GET reply. When set and no proxy is used, the POST socket connects to it as
	 * host, and it is also the host in the POST URL.
	 */
	private String sessionCookie;

	private Socket controlSocket;
	private PushbackInputStream controlInput;
	private OutputStream controlOutput;

	private Socket dataSocket;
	private PushbackInputStream dataInput;
	private OutputStream dataOutput;

	/**
	 * Channel number (Integer) to the endpoint that receives that channel's frame payloads; run
	 * casts entries to RtpChannel.
	 */
	private final Hashtable channels = new Hashtable();

	private RtspSessionHandler sessionHandler;

	private Thread readerThread;
	/**
	 * closed stops run's loop; connected tells sendResponse whether to reconnect first. Both are
	 * volatile because the reader thread and callers share them.
	 */
	private volatile boolean closed;
	private volatile boolean connected;
	private static Calendar calendar = Calendar.getInstance();
	private static Random random = new SecureRandom();

	/**
	 * Sent as x-sessioncookie on both the GET and the POST, so the two connections carry the same
	 * id.
	 */
	private String tunnelId;

	public RtspSocketHttp(String host, int port, String path) throws IOException
	{
		// A negative port becomes 80, both for the connection and for the port shown in proxy
		// URLs.
		if (port < 0)
			port = 80;
		this.host = host;
		this.port = port;
		this.path = path;

		String hostToUse = host;
		int portToUse = port;
		boolean useProxy = false;

		// Sources are tried in turn: proxyHost/proxyPort with a | separated bypass list; then
		// http.proxyHost/http.proxyPort, with http.nonProxyHosts (|) or else
		// com.ms.net.proxyBypassList (;); then the plugin list.
		try
		{
			String proxyHost = System.getProperty("proxyHost");
			String proxyPort = System.getProperty("proxyPort");
			String nonProxyHosts = System.getProperty("nonProxyHosts");
			String separator = "|";

			if (proxyHost == null)
			{
				proxyHost = System.getProperty("http.proxyHost");
				proxyPort = System.getProperty("http.proxyPort");
				nonProxyHosts = System.getProperty("http.nonProxyHosts");
				if (nonProxyHosts != null)
				{
					separator = "|";
				}
				else
				{
					nonProxyHosts = System.getProperty("com.ms.net.proxyBypassList");
					separator = ";";
				}

				if (proxyHost == null)
				{
					String param = System.getProperty("javaplugin.proxy.config.list");
					if (param != null)
					{
						StringTokenizer tokenizer = new StringTokenizer(param, ", \t\n\r\f");
						// Each token http=H:P, split at the last colon, sets host H and port P,
						// and a later token overrides an earlier one. A token without a colon
						// gives a host with no port, so the target port is kept.
						while (tokenizer.hasMoreTokens())
						{
							String next = tokenizer.nextToken();
							if ((next.length() > "http=".length())
									&& next.toLowerCase().startsWith("http="))
							{
								next = next.substring("http=".length());
								int i = next.lastIndexOf(':');
								if (i < 0)
								{
									proxyHost = next;
									proxyPort = null;
								}
								else
								{
									proxyHost = next.substring(0, i);
									proxyPort = (next.length() > i) ? next.substring(i + 1) : null;
								}
							}
						}
						nonProxyHosts = System.getProperty("javaplugin.proxy.config.bypass");
						separator = ",";
					}
				}
			}

			// A proxy applies unless the target host matches the bypass list; without a proxy port
			// the target port is reused.
			if ((proxyHost != null) && !matchesNoProxy(host, nonProxyHosts, separator))
			{
				// Any exception here, such as a non-numeric port, keeps the direct host and port
				// and leaves useProxy false, because the host is switched only after the port
				// parses.
				if (proxyPort != null)
					portToUse = Integer.parseInt(proxyPort);
				hostToUse = proxyHost;
				useProxy = true;
			}
		}
		catch (Exception foo)
		{
		}

		this.connectHost = hostToUse;
		this.connectPort = portToUse;
		this.useProxy = useProxy;
		// The transport is connected, or the constructor throws, before the object is returned.
		connect();
	}

	public final void clearChannels()
	{
		channels.clear();
	}

	public final synchronized void close() throws IOException
	{
		// closed is set before the control socket is closed, so when the blocked read in run fails
		// the loop does not start again. With connected false, a later sendResponse reconnects.
		connected = false;
		if (sessionHandler != null)
			sessionHandler.reset();
		closed = true;

		if (controlSocket != null)
		{
			try
			{
				// Closing the control socket makes a read blocked in run fail at once, instead of
				// waiting for its 30-second timeout.
				controlSocket.close();
			}
			catch (IOException ignored)
			{
			}
			controlSocket = null;
		}

		Thread thread = readerThread;
		if (thread != null)
		{
			// Waits in 49 ms slices, ignoring interrupts, until the reader thread has ended, so
			// the streams below are closed only after it stops reading.
			while (thread.isAlive())
			{
				try
				{
					thread.join(49L);
				}
				catch (InterruptedException foo)
				{
				}
			}
		}

		if (controlInput != null)
		{
			try
			{
				controlInput.close();
			}
			catch (IOException ignored)
			{
			}
			controlInput = null;
		}

		if (controlOutput != null)
		{
			try
			{
				controlOutput.close();
			}
			catch (IOException ignored)
			{
			}
			controlOutput = null;
		}

		if (dataSocket != null)
		{
			try
			{
				dataSocket.close();
			}
			catch (IOException ignored)
			{
			}
			dataSocket = null;
		}

		if (dataInput != null)
		{
			try
			{
				dataInput.close();
			}
			catch (IOException ignored)
			{
			}
			dataInput = null;
		}
		if (dataOutput != null)
		{
			try
			{
				dataOutput.close();
			}
			catch (IOException ignored)
			{
			}
			dataOutput = null;
		}

		// The handler is dropped last, after the reader thread that calls it has ended.
		sessionHandler = null;
	}

	private final void connect() throws IOException
	{
		controlSocket = openSocket(connectHost, connectPort);
		controlInput = new PushbackInputStream(
				new BufferedInputStream(
						controlSocket.getInputStream(),
						512));
		controlOutput = controlSocket.getOutputStream();
		// The 30-second read timeout makes run's read end periodically with
		// InterruptedIOException, so the loop can check closed.
		controlSocket.setSoTimeout(30000);
		sessionHandler = new RtspSessionHandler();
		tunnelId = generateTunnelId();
		RtspRequest request = new RtspRequest("GET", buildUrl(null), tunnelId);
		request.addHeader("Accept: application/x-rtsp-tunnelled");
		request.addHeader("Pragma: no-cache");
		request.addHeader("Cache-Control: no-cache");
		request.send(controlOutput);

		RtspTunnelReader reader = new RtspTunnelReader(controlInput,
				"application/x-rtsp-tunnelled");
		// The reply to the GET is checked first; a failed reply closes everything and is rethrown
		// to the caller.
		IOException error = reader.readError();

		if (error != null)
		{
			close();
			throw error;
		}
		else
		{
			sessionCookie = reader.getSessionCookie();
			closed = false;
			// The reader thread starts before the POST is opened, and connected becomes true only
			// after both connections exist.
			readerThread = new Thread(this);
			readerThread.start();
			try
			{
				openDataChannel();
			}
			catch (IOException e)
			{
				close();
				throw e;
			}
			connected = true;
		}
	}

	private final void openDataChannel() throws IOException
	{
		// With a session cookie and no proxy, the POST goes to the cookie value as host; otherwise
		// it goes to the same host and port as the GET.
		dataSocket = openSocket(sessionCookie != null && !useProxy ? sessionCookie : connectHost,
				connectPort);
		dataInput = new PushbackInputStream(
				new BufferedInputStream(
						dataSocket.getInputStream(),
						512));
		dataOutput = dataSocket.getOutputStream();
		dataSocket.setSoTimeout(30000);
		RtspRequest request = new RtspRequest("POST", buildUrl(sessionCookie), tunnelId);
		request.addHeader("Content-Type: application/x-rtsp-tunnelled");
		request.addHeader("Pragma: no-cache");
		request.addHeader("Cache-Control: no-cache");
		// The declared Content-Length stays 32767 however much is later written on this
		// connection, and the Expires date lies in the past.
		request.addHeader("Content-Length: 32767");
		request.addHeader("Expires: Sun, 9 Jan 1972 00:00:00 GMT");
		request.send(dataOutput);
	}

	private final String generateTunnelId()
	{
		// Builds 22 characters, each from encodeBase64Char. It interleaves ten randomInt(62)
		// values, eight fields of the shared Calendar (millisecond / 16, day of month, day of
		// week, hour, minute, month, second, year & 63) and the four bytes of the control socket's
		// local address, each plus a fixed offset.
		StringBuffer buffer = new StringBuffer(22);
		byte[] address = controlSocket.getLocalAddress().getAddress();

		buffer.append(encodeBase64Char(randomInt(62)));
		buffer.append(encodeBase64Char(calendar.get(14) / 16));
		buffer.append(encodeBase64Char(calendar.get(5)));
		buffer.append(encodeBase64Char(randomInt(62)));
		buffer.append(encodeBase64Char(address[3] + 3));
		buffer.append(encodeBase64Char(calendar.get(7)));
		buffer.append(encodeBase64Char(randomInt(62)));
		buffer.append(encodeBase64Char(calendar.get(11)));
		buffer.append(encodeBase64Char(address[0] + 22));
		buffer.append(encodeBase64Char(calendar.get(12)));
		buffer.append(encodeBase64Char(randomInt(62)));

		buffer.append(encodeBase64Char(randomInt(62)));
		buffer.append(encodeBase64Char(calendar.get(2)));
		buffer.append(encodeBase64Char(randomInt(62)));
		buffer.append(encodeBase64Char(randomInt(62)));
		buffer.append(encodeBase64Char(calendar.get(13)));
		buffer.append(encodeBase64Char(address[2] + 15));
		buffer.append(encodeBase64Char(calendar.get(1) & 63));
		buffer.append(encodeBase64Char(address[1] + 63));
		buffer.append(encodeBase64Char(randomInt(62)));
		buffer.append(encodeBase64Char(randomInt(62)));

		buffer.append(encodeBase64Char(randomInt(62)));
		return buffer.toString();
	}

	public final boolean matchesNoProxy(String host, String nonProxyHosts, String separator)
	{
		// Without a bypass list nothing matches, so the proxy is used.
		boolean matches = false;
		if (nonProxyHosts != null)
		{
			Vector hostElements = new Vector();
			StringTokenizer tokenizer = new StringTokenizer(host, ".");
			while (tokenizer.hasMoreTokens())
			{
				hostElements.addElement(tokenizer.nextToken());
			}

			tokenizer = new StringTokenizer(nonProxyHosts, separator);
			while (tokenizer.hasMoreTokens() && !matches)
			{
				Vector patternElements = new Vector();
				StringTokenizer patternTokenizer = new StringTokenizer(tokenizer.nextToken(), ".");

				while (patternTokenizer.hasMoreTokens())
				{
					String pattern = patternTokenizer.nextToken().trim();
					// A leading * is stripped from a longer element, so *x is compared as x, while
					// a lone * element is kept.
					if ((pattern.length() > 1) && (pattern.charAt(0) == '*'))
						pattern = pattern.substring(1);
					patternElements.addElement(pattern);
				}

				int numHostElements = hostElements.size();
				int numPatternElements = patternElements.size();
				// A pattern with more labels than the host can never match and is skipped.
				if (numPatternElements <= numHostElements)
				{
					// compare from the last element backwards; a leading "*" matches the rest
					int patternIndex = numPatternElements - 1;
					int hostIndex = numHostElements - 1;
					// Example: host w.x.y against *.x.y compares y, then x, then the lone * at
					// index 0, which matches whatever is left. Against x.y the loop reaches index
					// 0 at x with w still unmatched, so there is no match.
					while (patternIndex >= 0)
					{
						String element = (String) patternElements.elementAt(patternIndex);
						if (!element.equalsIgnoreCase((String) hostElements.elementAt(hostIndex))
								&& ((patternIndex != 0) || !element.equalsIgnoreCase("*")))
							break;
						if ((patternIndex == 0) && ((hostIndex == 0) || (element.equalsIgnoreCase("*"))))
							matches = true;
						patternIndex--;
						hostIndex--;
					}
				}
			}
		}
		return matches;
	}

	public final String buildUrl(String alternateHost)
	{
		String url = "";
		String hostToUse = (alternateHost != null) ? alternateHost : host;

		if (!useProxy)
			url = path;
		else if (port == 80)
			url = new StringBuffer("http://").append(hostToUse).append(path).toString();
		else
			url = new StringBuffer("http://")
					.append(hostToUse)
					.append(":")
					.append(port)
					.append(path)
					.toString();
		return url;
	}

	private final char encodeBase64Char(int value)
	{
		// Keeps the low 6 bits and clamps 62 and 63 to 61. It then maps 0-9 to '0'-'9', 10-35 to
		// 'A'-'Z' and 36-61 to 'a'-'z'. For example, 40 gives 'e'; 70 gives 70 & 63 = 6 and so
		// '6'; -1 gives 63, clamped to 61, which is 'z'.
		byte b = (byte) value;
		b = (byte) (b & 63);
		if (b > 61)
			b = 61;
		if (b <= 9)
			return (char) (48 + b);
		if (b <= 35)
			return (char) (55 + b);
		if (b <= 61)
			return (char) (61 + b);
		return 65;
	}

	/**
	 * Base64 (RFC 2045, without line breaks): each 3 bytes become 4 characters from A-Z, a-z,
	 * 0-9, '+' and '/', and '=' pads the last group.
	 */
	static byte[] encodeBase64(byte[] data)
	{
		String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
		// The output length rounds up to whole 4-character groups; 4 input bytes give 8
		// characters.
		byte[] out = new byte[(data.length + 2) / 3 * 4];
		for (int i = 0, j = 0; i < data.length; i += 3, j += 4)
		{
			int group = (data[i] & 0xff) << 16;
			if (i + 1 < data.length)
				group |= (data[i + 1] & 0xff) << 8;
			if (i + 2 < data.length)
				group |= data[i + 2] & 0xff;
			for (int k = 0; k < 4; k++)
				out[j + k] = (byte) (i + k - 1 < data.length ? alphabet.charAt((group >> (18 - 6 * k)) & 63) : '=');
		}
		return out;
	}

	private final Socket openSocket(String host, int port) throws IOException
	{
		Socket socket = null;

		try
		{
			socket = new Socket(host, port);
			// Nagle's algorithm is turned off, so small requests and frames go out without delay.
			socket.setTcpNoDelay(true);
			return socket;
		}
		catch (IOException e)
		{
			throw e;
		}
	}

	public final RtspMessage nextResponse() throws IOException
	{
		RtspMessage response = sessionHandler.nextMessage();
		// A closing message tears the transport down before its error, if any, is thrown.
		if (response.isClosing())
			close();
		IOException error = response.getError();
		if (error != null)
			throw error;
		return response;
	}

	private static final int randomInt(int extent)
	{
		// nextFloat is in [0, 1), so the result is 0 to extent - 1; randomInt(62) stays within the
		// 62 characters encodeBase64Char produces.
		return (int) (random.nextFloat() * extent);
	}

	public final void run()
	{
		try
		{
			while (!closed)
			{
				int b;
				try
				{
					b = controlInput.read();
				}
				catch (InterruptedIOException e)
				{
					// read timeout: check the closed flag again
					continue;
				}
				if (b < 0)
					break;
				// Anything not starting with $ is pushed back so RtspMessage can parse it from its
				// first byte. Only responses go to the session handler; requests from the server
				// are answered 501 with their own sequence number.
				if (b != '$')
				{
					controlInput.unread(b);
					RtspMessage message = new RtspMessage(controlInput);
					if (message.isResponse())
					{
						sessionHandler.handleMessage(message);
					}
					else
					{
						RtspResponse response = new RtspResponse(501);
						writeResponse(response, message.getSequence());
					}
				}
				else
				{
					// interleaved frame: channel byte, 16-bit length, payload
					int channel = controlInput.read();
					int lengthHigh = controlInput.read();
					int lengthLow = controlInput.read();
					if (channel < 0 || lengthHigh < 0 || lengthLow < 0)
						break;
					// The length is big-endian: bytes 0x01 and 0x2C give 300. A frame with length
					// 0 is consumed but dispatched nowhere.
					int length = (lengthHigh << 8) + lengthLow;
					if (length > 0)
					{
						byte[] body = new byte[length];
						// Reads until the whole payload has arrived, since one read may return
						// fewer bytes; end of stream inside a frame becomes an EOFException.
						for (int i = 0; i < length;)
						{
							int count = controlInput.read(body, i, length - i);
							if (count < 0)
								throw new EOFException();
							i += count;
						}

						RtpChannel dest = (RtpChannel) channels.get(new Integer(channel));

						// Frames for channels nobody registered are discarded.
						if (dest != null)
							dest.onData(body);
					}
				}
			}
		}
		catch (IOException error)
		{
			sessionHandler.handleError(error);
			if (!closed && DEBUG)
			{
				System.out.println(new StringBuffer(String.valueOf(hashCode()))
						.append(" RtspSocketHttp thread caught ")
						.append(error)
						.toString());
			}
		}
		catch (Exception e)
		{
			// Other exceptions, such as a ClassCastException from a channel entry, are passed on
			// as an EOFException carrying their text.
			sessionHandler.handleError(new EOFException(e.toString()));
			if (!closed && DEBUG)
			{
				System.out.println(new StringBuffer(String.valueOf(hashCode()))
						.append(" RtspSocketHttp thread caught ")
						.append(e)
						.toString());
			}
		}

		// Each loop exit and each caught exception ends here, reporting end of stream to the
		// handler after any earlier handleError.
		sessionHandler.handleError(new EOFException());
	}

	public final void sendResponse(RtspResponse response, int sequence) throws IOException
	{
		// The first check skips the lock while connected; the second check inside the lock stops
		// two callers from both reconnecting.
		if (!connected)
		{
			synchronized (this)
			{
				if (!connected)
					connect();
			}
		}
		writeResponse(response, sequence);
	}

	private final void writeResponse(RtspResponse response, int sequence) throws IOException
	{
		// Locking on the data stream keeps responses, including the reader thread's 501 replies,
		// from interleaving with sendData output.
		synchronized (dataOutput)
		{
			response.writeTo(dataOutput, sequence);
		}
	}

	// An interleaved packet goes base64-encoded into the POST body, as the messages do.
	public final void sendData(int channel, byte[] packet) throws IOException
	{
		synchronized (dataOutput)
		{
			// Each packet is framed and encoded on its own, so any '=' padding ends that packet's
			// text.
			dataOutput.write(encodeBase64(RtspResponse.frame(channel, packet)));
			dataOutput.flush();
		}
	}

	public final void registerChannels(ChannelEndpoint[] channels, int channel0, int channel1)
			throws IOException
	{
		// channels[0] is stored under channel0 and channels[1] under channel1. Registering a
		// number again replaces its endpoint.
		this.channels.put(new Integer(channel0), channels[0]);
		this.channels.put(new Integer(channel1), channels[1]);
	}

	public final boolean shutdown() throws IOException
	{
		// Returns true once close has returned; an exception from close propagates instead.
		close();
		return true;
	}
}
