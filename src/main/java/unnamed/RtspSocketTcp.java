package unnamed;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.net.Socket;
import java.util.Hashtable;

/**
 * RTSP over one TCP connection, RTP and RTCP interleaved in it as '$' frames (transport mode 2).
 */
public class RtspSocketTcp implements RtspTransport, Runnable
{
	private Socket socket;
	private PushbackInputStream input;
	private OutputStream output;
	private final Hashtable channels = new Hashtable();
	private final RtspSessionHandler sessionHandler = new RtspSessionHandler();
	private Thread readerThread;
	private volatile boolean closed;

	public RtspSocketTcp(String host, int port) throws IOException
	{
		socket = new Socket(host, port);
		socket.setTcpNoDelay(true);
		socket.setSoTimeout(30000);
		input = new PushbackInputStream(new BufferedInputStream(socket.getInputStream(), 512));
		output = socket.getOutputStream();
		readerThread = new Thread(this);
		readerThread.start();
	}

	public final synchronized void close() throws IOException
	{
		closed = true;
		socket.close();
		while (readerThread.isAlive())
		{
			try
			{
				readerThread.join(49L);
			}
			catch (InterruptedException foo)
			{
			}
		}
	}

	public final RtspMessage nextResponse() throws IOException
	{
		RtspMessage response = sessionHandler.nextMessage();
		if (response.isClosing())
			close();
		IOException error = response.getError();
		if (error != null)
			throw error;
		return response;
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
					b = input.read();
				}
				catch (InterruptedIOException e)
				{
					continue;
				}
				if (b < 0)
					break;
				if (b != '$')
				{
					input.unread(b);
					RtspMessage message = new RtspMessage(input);
					if (message.isResponse())
						sessionHandler.handleMessage(message);
					else
						sendResponse(new RtspResponse(501), message.getSequence());
				}
				else
				{
					int channel = input.read();
					int lengthHigh = input.read();
					int lengthLow = input.read();
					if (channel < 0 || lengthHigh < 0 || lengthLow < 0)
						break;
					byte[] body = new byte[(lengthHigh << 8) + lengthLow];
					for (int i = 0; i < body.length;)
					{
						int count = input.read(body, i, body.length - i);
						if (count < 0)
							throw new EOFException();
						i += count;
					}
					ChannelEndpoint dest = (ChannelEndpoint) channels.get(new Integer(channel));
					if (dest != null)
						dest.onData(body);
				}
			}
		}
		catch (IOException error)
		{
			sessionHandler.handleError(error);
		}
		sessionHandler.handleError(new EOFException());
	}

	public final void sendResponse(RtspResponse response, int sequence) throws IOException
	{
		synchronized (output)
		{
			output.write(response.toBytes(sequence));
			output.flush();
		}
	}

	public final void sendData(int channel, byte[] packet) throws IOException
	{
		synchronized (output)
		{
			output.write(RtspResponse.frame(channel, packet));
			output.flush();
		}
	}

	public final void registerChannels(ChannelEndpoint[] channels, int channel0, int channel1)
	{
		this.channels.put(new Integer(channel0), channels[0]);
		this.channels.put(new Integer(channel1), channels[1]);
	}
}
