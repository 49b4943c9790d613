package unnamed;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Hashtable;
import java.util.Vector;

//
// Stand-in for an RTSP streaming server, for tries and tests of the player's RTSP client. On
// 127.0.0.1 it serves one presentation, rtsp://127.0.0.1:<port>/<name>, made of the tracks of a
// local MP4 file or of the tracks it is given: OPTIONS, DESCRIBE (SDP), SETUP, PLAY, PAUSE, TEARDOWN over RTSP with RTP interleaved in
// the TCP connection or sent over UDP, or over the HTTP tunnel (a GET for replies and data, a POST
// whose body carries the base64 requests, paired by x-sessioncookie). Each sample goes as one access unit
// in MPEG-4 generic RTP (RFC 3640), split over packets when large, in real time; an RTCP BYE
// follows each track's last sample. Any other path is answered 404. It prints the body of each
// SET_PARAMETER (answered 200), the Bandwidth header of each request, and the arrival of each
// RTCP receiver report from the client.
//
public class RtspServer implements Runnable
{
	// One track: its samples with their times in time-scale units, as the track source gives them,
	// and its duration in the presentation in seconds.
	public static class Track
	{
		final String media;
		final int timeScale, streamType, objectType;
		final byte[] config;
		final long duration;
		final double length;
		final Vector data = new Vector(), times = new Vector();

		public Track(String media, int timeScale, long duration, double length, int streamType, int objectType,
				byte[] config)
		{
			this.media = media;
			this.timeScale = timeScale;
			this.duration = duration;
			this.length = length;
			this.streamType = streamType;
			this.objectType = objectType;
			this.config = config;
		}

		public void addSample(long time, byte[] sample)
		{
			times.addElement(new Long(time));
			data.addElement(sample);
		}
	}

	private static final int PAYLOAD = 1400;

	// Serves an MP4 file on the port given (a free one when none), as rtsp://127.0.0.1:<port>/<file name>.
	public static void main(String[] args) throws IOException
	{
		if (args.length < 1)
		{
			System.out.println("usage: RtspServer file.mp4 [port]");
			return;
		}
		RtspServer server = new RtspServer(args.length > 1 ? Integer.parseInt(args[1]) : 0,
				new File(args[0]).getName(), readTracks(args[0]));
		System.out.println(server.getLocation());
	}

	// The media tracks of an MP4 file (hint tracks left out): each sample at its decode time, the
	// stream type, object type and decoder config from the ES descriptor when the track has one.
	public static Track[] readTracks(String path) throws IOException
	{
		Mp4File file = new Mp4File(path, false);
		Vector list = new Vector();
		for (int id = file.getNextTrack(0); id != 0; id = file.getNextTrack(id))
		{
			if ("rtp ".equals(file.getSampleType(id)))
				continue;
			MediaTrack entry = file.readSampleEntry(id);
			int streamType = entry == null ? file.getCodecKind(id) : entry.getStreamType();
			SampleEntry config = entry == null || entry.getDetails() == null ? null : entry.getDetails().getSampleEntry();
			Track track = new Track(streamType == 4 ? "video" : streamType == 5 ? "audio" : "application",
					file.getTimeScale(id), file.getTrackDuration(id),
					(double) file.getTrackHeaderDuration(id) / file.getMovieTimeScale(), streamType,
					entry == null ? 0 : entry.getFormatId(), config == null ? null : config.getHeaderBytes());
			long time = 0;
			for (int i = 0; i < file.getSampleTableEntries(id); i++)
			{
				track.addSample(time, file.readSampleBytes(id, i));
				time += file.getSampleDelta(id, i);
			}
			list.addElement(track);
		}
		file.close();
		Track[] tracks = new Track[list.size()];
		list.copyInto(tracks);
		return tracks;
	}

	private final ServerSocket server;
	private final String name;
	private final Track[] tracks;
	private final Vector sockets = new Vector();
	private final Hashtable tunnels = new Hashtable();
	private volatile boolean closed;

	public RtspServer(int port, String name, Track[] tracks) throws IOException
	{
		this.name = name;
		this.tracks = tracks;
		server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		new Thread(this, "RtspServer").start();
	}

	public int getPort()
	{
		return server.getLocalPort();
	}

	public String getLocation()
	{
		return "rtsp://127.0.0.1:" + getPort() + "/" + name;
	}

	// the presentation's, as the SDP range gives it
	public double getDuration()
	{
		double duration = 0;
		for (int i = 0; i < tracks.length; i++)
			duration = Math.max(duration, tracks[i].length);
		return duration;
	}

	// Stops serving and drops every connection, mid-stream or not.
	public void close() throws IOException
	{
		closed = true;
		server.close();
		synchronized (sockets)
		{
			for (int i = 0; i < sockets.size(); i++)
				((Socket) sockets.elementAt(i)).close();
		}
	}

	public void run()
	{
		try
		{
			while (!closed)
			{
				Socket socket = server.accept();
				synchronized (sockets)
				{
					sockets.addElement(socket);
				}
				final Socket connection = socket;
				new Thread()
				{
					public void run()
					{
						serve(connection);
					}
				}.start();
			}
		}
		catch (IOException e)
		{
		}
	}

	// An RTSP connection, or either half of an HTTP tunnel.
	private void serve(Socket socket)
	{
		try
		{
			PushbackInputStream input = new PushbackInputStream(new BufferedInputStream(socket.getInputStream()), 8);
			byte[] start = new byte[5];
			int count = input.read(start);
			if (count <= 0)
				return;
			input.unread(start, 0, count);
			String method = new String(start, 0, count, "ISO-8859-1");
			if (method.startsWith("GET ") || method.startsWith("POST "))
			{
				RtspMessage.readLine(input);
				String cookie = null, line;
				while ((line = RtspMessage.readLine(input)).length() > 0)
					if (line.toLowerCase().startsWith("x-sessioncookie:"))
						cookie = line.substring(16).trim();
				if (method.startsWith("GET "))
				{
					OutputStream output = socket.getOutputStream();
					tunnels.put(cookie, new Session(output));
					output.write(("HTTP/1.0 200 OK\r\nContent-Type: application/x-rtsp-tunnelled\r\n"
							+ "x-server-ip-address: 127.0.0.1\r\nCache-Control: no-cache\r\n\r\n").getBytes("ISO-8859-1"));
					output.flush();
					// the GET stays open for replies and data until the client drops it
					while (input.read() >= 0)
						;
				}
				else
				{
					Session session = (Session) tunnels.get(cookie);
					if (session != null)
						session.serve(new PushbackInputStream(new Base64Input(input)), socket);
				}
			}
			else
				new Session(socket.getOutputStream()).serve(input, socket);
		}
		catch (IOException e)
		{
		}
		finally
		{
			try
			{
				socket.close();
			}
			catch (IOException e)
			{
			}
		}
	}

	// The body of a tunnelling POST: base64 in groups of four characters, each group decoded alone
	// ('=' pads the last group of a message).
	private static class Base64Input extends InputStream
	{
		private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

		private final InputStream input;
		private byte[] decoded = new byte[0];
		private int next;

		Base64Input(InputStream input)
		{
			this.input = input;
		}

		public int read() throws IOException
		{
			while (next == decoded.length)
			{
				byte[] group = new byte[4];
				for (int i = 0; i < 4;)
				{
					int b = input.read();
					if (b < 0)
						return -1;
					if (b > ' ')
						group[i++] = (byte) b;
				}
				int bits = 0, count = 0;
				for (int i = 0; i < 4; i++)
				{
					bits = bits << 6 | Math.max(ALPHABET.indexOf(group[i]), 0);
					if (group[i] != '=')
						count++;
				}
				decoded = new byte[count - 1];
				for (int i = 0; i < decoded.length; i++)
					decoded[i] = (byte) (bits >> (16 - 8 * i));
				next = 0;
			}
			return decoded[next++] & 0xff;
		}
	}

	// One RTSP session: its replies and packets go to one output.
	private class Session implements Runnable
	{
		private final OutputStream output;
		private final DatagramSocket datagrams = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
		private final String id = Long.toString(System.nanoTime() & 0xffffffffL);
		private final int[] channel = new int[tracks.length], port = new int[tracks.length],
				rtcpPort = new int[tracks.length];
		private final int[] sequence = new int[tracks.length];
		private final long[] rtpBase = new long[tracks.length];
		private Thread sender;
		private volatile boolean playing;
		private double position;

		Session(OutputStream output) throws IOException
		{
			this.output = output;
			// the client's RTCP over UDP comes to the port the packets go from
			new Thread()
			{
				public void run()
				{
					try
					{
						while (true)
						{
							DatagramPacket packet = new DatagramPacket(new byte[1500], 1500);
							datagrams.receive(packet);
							report(packet.getData(), "port " + packet.getPort());
						}
					}
					catch (IOException closed)
					{
					}
				}
			}.start();
			for (int i = 0; i < tracks.length; i++)
			{
				channel[i] = -1;
				port[i] = -1;
				rtpBase[i] = (i + 1) * 100000L;
				sequence[i] = (i + 1) * 1000;
			}
		}

		void serve(PushbackInputStream input, Socket socket) throws IOException
		{
			try
			{
				while (!closed)
				{
					int b = input.read();
					if (b == '$')
					{
						// an interleaved packet from the client: channel, 16-bit length, packet
						int channel = input.read();
						byte[] packet = new byte[(input.read() << 8) + input.read()];
						for (int i = 0; i < packet.length; i++)
							packet[i] = (byte) input.read();
						report(packet, "channel " + channel);
						continue;
					}
					if (b >= 0)
						input.unread(b);
					RtspMessage request = new RtspMessage(input);
					if (!handle(request))
						break;
				}
			}
			finally
			{
				stop();
				datagrams.close();
			}
		}

		private void report(byte[] packet, String from)
		{
			if ((packet[1] & 0xff) == 201)
				System.out.println("RTCP receiver report on " + from + " at " + System.currentTimeMillis() + " ms");
		}

		private int track(String url)
		{
			int at = url.lastIndexOf("trackID=");
			return at < 0 ? -1 : Integer.parseInt(url.substring(at + 8)) - 1;
		}

		// false after TEARDOWN
		private boolean handle(RtspMessage request) throws IOException
		{
			String method = request.getMethod();
			String url = request.getUrl();
			String location = getLocation();
			RtspResponse reply = new RtspResponse(200);
			if (request.getHeader("Bandwidth") != null)
				System.out.println("Bandwidth: " + request.getHeader("Bandwidth") + " (" + method + ")");
			boolean found = url.equals(location) || url.startsWith(location + "/");
			if (!found)
				reply = new RtspResponse(404);
			else if (method.equals("OPTIONS"))
				reply.addHeader("Public: OPTIONS, DESCRIBE, SETUP, PLAY, PAUSE, TEARDOWN, SET_PARAMETER");
			else if (method.equals("DESCRIBE"))
			{
				reply.addHeader("Content-Base: " + location + "/");
				reply.setBody("application/sdp", describe().getBytes("ISO-8859-1"));
			}
			else if (method.equals("SETUP"))
			{
				String transport = request.getHeader("Transport");
				int track = track(url);
				if (track < 0 || track >= tracks.length)
					reply = new RtspResponse(404);
				else
				{
					// the first offer it can serve: interleaved, or UDP to the client's ports
					reply = new RtspResponse(461);
					String[] offers = transport == null ? new String[0] : transport.split(",");
					for (int i = 0; i < offers.length && channel[track] < 0 && port[track] < 0; i++)
					{
						int at = offers[i].indexOf("interleaved=");
						int udp = offers[i].indexOf("client_port=");
						if (at >= 0)
							channel[track] = Integer.parseInt(offers[i].substring(at + 12).split("[-;]")[0].trim());
						else if (udp >= 0)
						{
							String[] ports = offers[i].substring(udp + 12).split(";")[0].split("-");
							port[track] = Integer.parseInt(ports[0].trim());
							rtcpPort[track] = Integer.parseInt(ports[ports.length - 1].trim());
						}
						else
							continue;
						reply = new RtspResponse(200);
						reply.addHeader("Transport: " + offers[i].trim() + (at >= 0 ? ""
								: ";server_port=" + datagrams.getLocalPort() + "-" + datagrams.getLocalPort()));
					}
				}
			}
			else if (method.equals("PLAY"))
			{
				stop();
				String range = request.getHeader("Range");
				if (range != null && range.startsWith("npt="))
					position = Double.parseDouble(range.substring(4, range.indexOf('-')));
				StringBuffer info = new StringBuffer();
				for (int i = 0; i < tracks.length; i++)
					if (channel[i] >= 0 || port[i] >= 0)
						info.append(info.length() > 0 ? "," : "").append("url=").append(location)
								.append("/trackID=").append(i + 1).append(";seq=").append(sequence[i])
								.append(";rtptime=").append(rtpTime(i, position));
				reply.addHeader("Range: npt=" + position + "-" + getDuration());
				reply.addHeader("RTP-Info: " + info);
			}
			else if (method.equals("PAUSE"))
				stop();
			else if (method.equals("TEARDOWN"))
				stop();
			else if (method.equals("SET_PARAMETER"))
				System.out.print("SET_PARAMETER body: " + new String(request.getBody(), "ISO-8859-1"));
			else
				reply = new RtspResponse(501);
			reply.addHeader("Session: " + id);
			write(reply.toBytes(request.getSequence()));
			if (method.equals("PLAY") && found)
			{
				playing = true;
				sender = new Thread(this);
				sender.start();
			}
			return !method.equals("TEARDOWN");
		}

		private long rtpTime(int track, double seconds)
		{
			return rtpBase[track] + Math.round(seconds * tracks[track].timeScale);
		}

		private String describe()
		{
			StringBuffer sdp = new StringBuffer("v=0\r\no=- " + id + " 1 IN IP4 127.0.0.1\r\ns=" + name
					+ "\r\nc=IN IP4 127.0.0.1\r\nt=0 0\r\na=control:*\r\na=range:npt=0-" + getDuration() + "\r\n");
			for (int i = 0; i < tracks.length; i++)
			{
				Track track = tracks[i];
				String parameters = "streamtype=" + track.streamType + ";profile-level-id=1;mode=generic;objecttype="
						+ track.objectType + ";sizelength=29;indexlength=3;indexdeltalength=3"
						+ (track.config == null ? "" : ";config=" + CodecConfig.toHex(track.config, track.config.length));
				sdp.append("m=").append(track.media).append(" 0 RTP/AVP ").append(96 + i).append("\r\n")
						.append(new MediaFormat("mpeg4-generic", track.timeScale, parameters).toSdp(96 + i))
						.append("a=control:trackID=").append(i + 1).append("\r\n");
			}
			return sdp.toString();
		}

		private void write(byte[] bytes) throws IOException
		{
			synchronized (output)
			{
				output.write(bytes);
				output.flush();
			}
		}

		private void stop()
		{
			playing = false;
			Thread thread = sender;
			if (thread != null && thread != Thread.currentThread())
			{
				try
				{
					thread.join();
				}
				catch (InterruptedException e)
				{
				}
			}
		}

		// RTP, or RTCP on the next channel or the client's second port
		private void send(int track, boolean rtcp, byte[] packet) throws IOException
		{
			int next = rtcp ? 1 : 0;
			if (port[track] >= 0)
			{
				datagrams.send(new DatagramPacket(packet, packet.length, InetAddress.getByName("127.0.0.1"),
						rtcp ? rtcpPort[track] : port[track]));
				return;
			}
			write(RtspResponse.frame(channel[track] + next, packet));
		}

		// Sends the samples of the set-up tracks from the play position on, in time order and
		// in real time, each track ending with an RTCP BYE at its duration.
		public void run()
		{
			int[] next = new int[tracks.length];
			for (int i = 0; i < tracks.length; i++)
				while (next[i] < tracks[i].times.size() && time(i, next[i]) < position)
					next[i]++;
			long started = System.currentTimeMillis();
			double from = position;
			try
			{
				while (playing)
				{
					int track = -1;
					for (int i = 0; i < tracks.length; i++)
						if ((channel[i] >= 0 || port[i] >= 0) && next[i] <= tracks[i].times.size()
								&& (track < 0 || time(i, next[i]) < time(track, next[track])))
							track = i;
					if (track < 0)
						break;
					double time = time(track, next[track]);
					long wait = Math.round((time - from) * 1000) - (System.currentTimeMillis() - started);
					if (wait > 0)
					{
						Thread.sleep(Math.min(wait, 50));
						continue;
					}
					position = time;
					if (next[track] == tracks[track].times.size())
						send(track, true, new byte[] { (byte) 0x81, (byte) 203, 0, 1, 0, 0, 0, (byte) track });
					else
						packetize(track, (byte[]) tracks[track].data.elementAt(next[track]), rtpTime(track, time));
					next[track]++;
				}
			}
			catch (Exception e)
			{
			}
		}

		// the track's duration after its last sample
		private double time(int track, int sample)
		{
			Track source = tracks[track];
			return (double) (sample < source.times.size() ? ((Long) source.times.elementAt(sample)).longValue()
					: source.duration) / source.timeScale;
		}

		// One access unit: an AU header (29-bit size, 3-bit index) before each fragment.
		private void packetize(int track, byte[] sample, long timestamp) throws IOException
		{
			for (int offset = 0; offset < sample.length || offset == 0;)
			{
				int count = Math.min(PAYLOAD, sample.length - offset);
				boolean last = offset + count == sample.length;
				byte[] packet = new byte[12 + 6 + count];
				packet[0] = (byte) 0x80;
				packet[1] = (byte) ((last ? 0x80 : 0) | (96 + track));
				int seq = sequence[track]++;
				packet[2] = (byte) (seq >> 8);
				packet[3] = (byte) seq;
				for (int i = 0; i < 4; i++)
				{
					packet[4 + i] = (byte) (timestamp >> (24 - 8 * i));
					packet[8 + i] = (byte) (i == 3 ? track : 0x5a);
				}
				packet[13] = 32;
				for (int i = 0; i < 4; i++)
					packet[14 + i] = (byte) (sample.length << 3 >> (24 - 8 * i));
				System.arraycopy(sample, offset, packet, 18, count);
				send(track, false, packet);
				offset += count;
				if (count == 0)
					break;
			}
		}
	}
}
