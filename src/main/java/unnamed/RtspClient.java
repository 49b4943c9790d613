package unnamed;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.Arrays;
import java.util.StringTokenizer;
import java.util.Vector;

//
// An RTSP presentation opened from an rtsp:// location: DESCRIBE reads its SDP into one RtpChannel
// a media section, SETUP binds each to an interleaved channel pair or a pair of UDP ports, PLAY
// starts it and nextSample gives each stream's access units. The transport mode is the
// player's: 0 automatic (UDP, else TCP interleave), 1 UDP, 2 TCP interleave, 3 HTTP tunnel (RTP
// interleaved in it), 4 TCP interleave, else UDP. The server picks the first it can serve.
// Requests carry the bandwidth set in a Bandwidth header; the client sends an RTCP receiver
// report for each stream every RR-rate interval.
//
public class RtspClient implements Runnable
{
	private final String url;
	private final RtspTransport transport;
	private final int timeout;
	private final Vector channels = new Vector(), sockets = new Vector();
	// for each channel, where its receiver reports go: the interleaved channel number (Integer)
	// or the server's RTCP address (InetSocketAddress) from its RTCP socket
	private final Vector reportTargets = new Vector(), reportSockets = new Vector();
	private String base, session;
	private int sequence, rrRate;
	private long bandwidth;
	private double duration = -1;
	private Thread reporter;

	public RtspClient(String location, int mode, int timeout, long bandwidth) throws IOException
	{
		this.bandwidth = bandwidth;
		URI uri = URI.create(location);
		int port = uri.getPort() < 0 ? 554 : uri.getPort();
		String path = uri.getRawPath() == null || uri.getRawPath().length() == 0 ? "/" : uri.getRawPath();
		url = location;
		this.timeout = timeout;
		transport = mode == 3 ? (RtspTransport) new RtspSocketHttp(uri.getHost(), port, path)
				: new RtspSocketTcp(uri.getHost(), port);
		try
		{
			describe();
			for (int i = 0; i < channels.size(); i++)
				setup(i, mode);
		}
		catch (IOException e)
		{
			close(false);
			throw e;
		}
	}

	private RtspMessage request(String method, String target, String header) throws IOException
	{
		return request(new RtspResponse(method, target), header);
	}

	private synchronized RtspMessage request(RtspResponse request, String header) throws IOException
	{
		if (header != null)
			request.addHeader(header);
		if (session != null)
			request.addHeader("Session: " + session);
		if (bandwidth > 0)
			request.addHeader("Bandwidth: " + bandwidth);
		int cseq = ++sequence;
		transport.sendResponse(request, cseq);
		RtspMessage reply;
		// replies to earlier requests are passed over
		do
			reply = transport.nextResponse();
		while (reply.getSequence() != cseq);
		return reply;
	}

	private void describe() throws IOException
	{
		RtspMessage reply = request("DESCRIBE", url, "Accept: application/sdp");
		base = reply.getHeader("Content-Base");
		if (base == null)
			base = url;
		if (reply.getBody() == null)
			throw new IOException("DESCRIBE gave no session description");
		RtpChannel channel = null;
		StringTokenizer lines = new StringTokenizer(new String(reply.getBody(), "ISO-8859-1"), "\r\n");
		while (lines.hasMoreTokens())
		{
			String line = lines.nextToken();
			if (line.startsWith("m="))
				channels.addElement(channel = new RtpChannel(line));
			else if (channel != null)
				channel.setAttribute(line);
			else if (line.startsWith("a=range:npt="))
			{
				int dash = line.indexOf('-');
				if (dash > 0 && dash + 1 < line.length())
					duration = Double.parseDouble(line.substring(dash + 1).trim());
			}
		}
	}

	private String controlUrl(RtpChannel channel)
	{
		String control = channel.getControl();
		if (control == null || control.equals("*"))
			return base;
		if (control.indexOf("://") > 0)
			return control;
		return base.endsWith("/") ? base + control : base + "/" + control;
	}

	private void setup(int index, int mode) throws IOException
	{
		RtpChannel channel = (RtpChannel) channels.elementAt(index);
		String offer = "RTP/AVP/TCP;unicast;interleaved=" + 2 * index + "-" + (2 * index + 1);
		DatagramSocket[] ports = null;
		if (mode == 0 || mode == 1 || mode == 4)
		{
			ports = new DatagramSocket[] { new DatagramSocket(), new DatagramSocket() };
			sockets.addElement(ports[0]);
			sockets.addElement(ports[1]);
			String udp = "RTP/AVP;unicast;client_port=" + ports[0].getLocalPort() + "-" + ports[1].getLocalPort();
			offer = mode == 1 ? udp : mode == 0 ? udp + "," + offer : offer + "," + udp;
		}
		RtspMessage reply = request("SETUP", controlUrl(channel), "Transport: " + offer);
		String id = reply.getHeader("Session");
		if (id != null)
			session = id.indexOf(';') < 0 ? id : id.substring(0, id.indexOf(';'));
		String chosen = reply.getHeader("Transport");
		int at = chosen == null ? -1 : chosen.indexOf("interleaved=");
		if (at >= 0)
		{
			String[] pair = chosen.substring(at + 12).split(";")[0].split("-");
			transport.registerChannels(new ChannelEndpoint[] { channel, channel },
					Integer.parseInt(pair[0].trim()), Integer.parseInt(pair[1].trim()));
			reportTargets.addElement(new Integer(pair[1].trim()));
			reportSockets.addElement(null);
		}
		else if (ports != null)
		{
			for (int i = 0; i < 2; i++)
			{
				final DatagramSocket socket = ports[i];
				final RtpChannel endpoint = channel;
				new Thread()
				{
					public void run()
					{
						receive(socket, endpoint);
					}
				}.start();
			}
			// server_port=<rtp>-<rtcp> on the host of the location
			at = chosen == null ? -1 : chosen.indexOf("server_port=");
			String[] pair = at < 0 ? new String[] { "0" } : chosen.substring(at + 12).split(";")[0].split("-");
			reportTargets.addElement(new InetSocketAddress(URI.create(url).getHost(),
					Integer.parseInt(pair[pair.length - 1].trim())));
			reportSockets.addElement(ports[1]);
		}
		else
			throw new IOException("SETUP gave no transport: " + chosen);
	}

	// Until the socket is closed.
	private void receive(DatagramSocket socket, RtpChannel channel)
	{
		byte[] buffer = new byte[65536];
		try
		{
			while (true)
			{
				DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
				socket.receive(packet);
				channel.onData(Arrays.copyOf(buffer, packet.getLength()));
			}
		}
		catch (IOException closed)
		{
		}
	}

	/**
	 * Plays from the given time in seconds.
	 */
	public final void play(double from) throws IOException
	{
		RtspMessage reply = request("PLAY", base, "Range: npt=" + from + "-");
		if (reporter == null)
		{
			reporter = new Thread(this, "RTCP receiver reports");
			reporter.setDaemon(true);
			reporter.start();
		}
		String info = reply.getHeader("RTP-Info");
		if (info == null)
			return;
		StringTokenizer streams = new StringTokenizer(info, ",");
		while (streams.hasMoreTokens())
		{
			String target = null;
			long rtpTime = -1;
			StringTokenizer fields = new StringTokenizer(streams.nextToken(), ";");
			while (fields.hasMoreTokens())
			{
				String field = fields.nextToken().trim();
				if (field.startsWith("url="))
					target = field.substring(4);
				else if (field.startsWith("rtptime="))
					rtpTime = Long.parseLong(field.substring(8));
			}
			for (int i = 0; i < channels.size() && rtpTime >= 0; i++)
			{
				RtpChannel channel = (RtpChannel) channels.elementAt(i);
				if (controlUrl(channel).equals(target))
					channel.setBase(rtpTime, from);
			}
		}
	}

	public final void close() throws IOException
	{
		close(session != null);
	}

	private void close(boolean teardown) throws IOException
	{
		reporter = null;
		try
		{
			if (teardown)
				request("TEARDOWN", base, null);
		}
		finally
		{
			for (int i = 0; i < sockets.size(); i++)
				((DatagramSocket) sockets.elementAt(i)).close();
			transport.close();
		}
	}

	/**
	 * Sets a parameter of the session on the server: an RTSP SET_PARAMETER request whose body is
	 * the given "name: value" line. A reply other than 2xx or 3xx is thrown.
	 */
	public final void setParameter(String line) throws IOException
	{
		RtspResponse request = new RtspResponse("SET_PARAMETER", base);
		request.setBody("text/parameters", (line + "\r\n").getBytes("ISO-8859-1"));
		request(request, null);
	}

	// The bandwidth, in bits a second, goes on the requests from now on and to the server now.
	public final void setBandwidth(long bps) throws IOException
	{
		bandwidth = bps;
		setParameter("Bandwidth: " + bps);
	}

	// The interval of the receiver reports in ms; none are sent while it is 0 or less.
	public final synchronized void setRrRate(int ms)
	{
		rrRate = ms;
		notifyAll();
	}

	/**
	 * Sends the receiver reports until the session closes: for each stream an RTCP RR with no
	 * report block (RFC 3550), interleaved on its RTCP channel or from its RTCP port.
	 */
	public final void run()
	{
		Thread self = Thread.currentThread();
		byte[] report = { (byte) 0x80, (byte) 201, 0, 1, 0, 0, 0, 0 };
		int ssrc = hashCode();
		for (int i = 0; i < 4; i++)
			report[4 + i] = (byte) (ssrc >> (24 - 8 * i));
		try
		{
			while (reporter == self)
			{
				synchronized (this)
				{
					wait(rrRate > 0 ? rrRate : 1000);
				}
				for (int i = 0; i < reportTargets.size() && rrRate > 0 && reporter == self; i++)
				{
					Object target = reportTargets.elementAt(i);
					try
					{
						if (target instanceof Integer)
							transport.sendData(((Integer) target).intValue(), report);
						else
							((DatagramSocket) reportSockets.elementAt(i)).send(new DatagramPacket(report, report.length,
									(InetSocketAddress) target));
					}
					catch (IOException skipped)
					{
					}
				}
			}
		}
		catch (Exception closed)
		{
		}
	}

	public final int getTrackCount()
	{
		return channels.size();
	}

	public final RtpChannel getTrack(int index)
	{
		return (RtpChannel) channels.elementAt(index);
	}

	// From the SDP range; -1 when it gives none.
	public final double getDuration()
	{
		return duration;
	}

	/**
	 * The next access unit of a stream, null at its end. When no data came for the timeout, an
	 * OPTIONS request asks whether the server is still there; if not, every stream ends with the
	 * error, which is thrown.
	 */
	public final MediaSample nextSample(int track) throws IOException
	{
		RtpChannel channel = getTrack(track);
		while (true)
		{
			try
			{
				return channel.nextSample(timeout);
			}
			catch (InterruptedIOException gap)
			{
				try
				{
					request("OPTIONS", url, null);
				}
				catch (IOException e)
				{
					for (int i = 0; i < channels.size(); i++)
						getTrack(i).end(e);
					throw e;
				}
			}
		}
	}
}
