package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.StringTokenizer;
import java.util.Vector;

//
// One media stream of an RTSP session, as its SDP media section describes it. It takes the RTP
// and RTCP packets of its interleaved channels and puts the access units together again from
// the MPEG-4 generic payload (RFC 3640): AU headers, then whole AUs or fragments of one AU that
// ends at the packet with the marker bit. An RTCP BYE ends the stream.
//
public class RtpChannel implements ChannelEndpoint
{
	private String control;
	private int payloadType, clockRate = 90000, streamType, objectType;
	private int sizeLength, indexLength, indexDeltaLength;
	private byte[] config;
	private long baseTime;
	private double baseSeconds;

	private final Vector samples = new Vector();
	private final ByteArrayOutputStream fragment = new ByteArrayOutputStream();
	private boolean ended;
	private IOException error;

	// line: "m=<media> <port> <proto> <payload type>"
	public RtpChannel(String mediaLine)
	{
		StringTokenizer tokenizer = new StringTokenizer(mediaLine.substring(2), " ");
		tokenizer.nextToken();
		tokenizer.nextToken();
		tokenizer.nextToken();
		payloadType = Integer.parseInt(tokenizer.nextToken());
	}

	// line: an "a=" line of the media section
	public final void setAttribute(String line)
	{
		if (line.startsWith("a=control:"))
			control = line.substring(10).trim();
		else if (line.startsWith("a=rtpmap:"))
		{
			int slash = line.indexOf('/');
			if (slash > 0)
				clockRate = Integer.parseInt(line.substring(slash + 1).split("/")[0].trim());
		}
		else if (line.startsWith("a=fmtp:"))
		{
			StringTokenizer tokenizer = new StringTokenizer(line.substring(line.indexOf(' ') + 1), ";");
			while (tokenizer.hasMoreTokens())
			{
				String parameter = tokenizer.nextToken().trim();
				int equals = parameter.indexOf('=');
				if (equals < 0)
					continue;
				String name = parameter.substring(0, equals).toLowerCase();
				String value = parameter.substring(equals + 1).trim();
				if (name.equals("streamtype"))
					streamType = Integer.parseInt(value);
				else if (name.equals("objecttype"))
					objectType = Integer.parseInt(value);
				else if (name.equals("sizelength"))
					sizeLength = Integer.parseInt(value);
				else if (name.equals("indexlength"))
					indexLength = Integer.parseInt(value);
				else if (name.equals("indexdeltalength"))
					indexDeltaLength = Integer.parseInt(value);
				else if (name.equals("config"))
				{
					config = new byte[value.length() / 2];
					for (int i = 0; i < config.length; i++)
						config[i] = (byte) Integer.parseInt(value.substring(2 * i, 2 * i + 2), 16);
				}
			}
		}
	}

	public final String getControl()
	{
		return control;
	}

	public final int getStreamType()
	{
		return streamType;
	}

	public final int getObjectType()
	{
		return objectType;
	}

	public final byte[] getConfig()
	{
		return config;
	}

	/**
	 * From the PLAY reply's RTP-Info: the RTP time that stands for the given play time.
	 */
	public final synchronized void setBase(long rtpTime, double seconds)
	{
		baseTime = rtpTime;
		baseSeconds = seconds;
	}

	public final void onData(byte[] packet)
	{
		if (packet.length < 8 || (packet[0] & 0xc0) != 0x80)
			return;
		int type = packet[1] & 0x7f;
		// RTCP packet types 200-204 read as payload types 72-76 (RFC 5761)
		if (type >= 72 && type <= 76)
		{
			// a compound packet: each part's length is in 32-bit words, less one
			for (int i = 0; i + 4 <= packet.length; i += 4 * (((packet[i + 2] & 0xff) << 8) + (packet[i + 3] & 0xff) + 1))
				if ((packet[i + 1] & 0xff) == 203)
					end(null);
			return;
		}
		if (type != payloadType || packet.length < 12)
			return;
		boolean marker = (packet[1] & 0x80) != 0;
		long timestamp = ((packet[4] & 0xffL) << 24) | ((packet[5] & 0xff) << 16)
				| ((packet[6] & 0xff) << 8) | (packet[7] & 0xff);
		int start = 12 + 4 * (packet[0] & 0x0f);
		if ((packet[0] & 0x10) != 0)
			start += 4 + 4 * (((packet[start + 2] & 0xff) << 8) + (packet[start + 3] & 0xff));
		int end = packet.length;
		if ((packet[0] & 0x20) != 0)
			end -= packet[end - 1] & 0xff;

		if (sizeLength == 0)
		{
			fragment.write(packet, start, end - start);
			if (marker)
				addSample(timestamp);
			return;
		}
		int headerBits = ((packet[start] & 0xff) << 8) + (packet[start + 1] & 0xff);
		BitStream headers = new BitStream(packet);
		headers.skipBits(8 * (start + 2));
		int data = start + 2 + (headerBits + 7) / 8;
		for (int bits = 0; bits + sizeLength <= headerBits && data < end;)
		{
			int size = headers.readBits(sizeLength);
			int index = bits == 0 ? indexLength : indexDeltaLength;
			headers.skipBits(index);
			bits += sizeLength + index;
			int count = Math.min(size - fragment.size(), end - data);
			fragment.write(packet, data, count);
			data += count;
			if (fragment.size() >= size || marker)
				addSample(timestamp);
		}
	}

	private synchronized void addSample(long timestamp)
	{
		byte[] unit = fragment.toByteArray();
		fragment.reset();
		// the RTP time until nextSample, as the PLAY reply that gives its base may come after it
		samples.addElement(new MediaSample(unit, unit.length, timestamp, timestamp, false));
		notifyAll();
	}

	/**
	 * Ends the stream, with the error that ended it or null at its end.
	 */
	public final synchronized void end(IOException error)
	{
		ended = true;
		this.error = error;
		notifyAll();
	}

	/**
	 * The next access unit, null at the end of the stream. Waits up to timeout ms for it, then
	 * throws InterruptedIOException; throws the error that ended the stream.
	 */
	public final synchronized MediaSample nextSample(int timeout) throws IOException
	{
		if (samples.isEmpty() && !ended)
		{
			try
			{
				wait(timeout);
			}
			catch (InterruptedException e)
			{
			}
		}
		if (!samples.isEmpty())
		{
			MediaSample sample = (MediaSample) samples.elementAt(0);
			samples.removeElementAt(0);
			sample.startTime = sample.endTime
					= baseSeconds + (double) (int) ((long) sample.startTime - baseTime) / clockRate;
			return sample;
		}
		if (error != null)
			throw error;
		if (!ended)
			throw new InterruptedIOException("No RTP data for " + timeout + " ms");
		return null;
	}
}
