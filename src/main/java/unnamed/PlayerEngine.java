package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.net.SocketException;
import java.util.Hashtable;
import java.util.Vector;
import javax.imageio.ImageIO;

// PlayerEngine - the player made by MediaPlayerFactory. It opens a local MP4 file (its initial object
// descriptor, its OD and BIFS streams and its media tracks) or an rtsp:// location, as
// MediaSourceResolver makes their media source, and a clock plays their access units in decoding
// time order: OD commands name the streams of each object, BIFS commands build the scene,
// visual and audio units go to the renderer and the audio output.
//
public class PlayerEngine implements MediaView, PlayerControl, Runnable
{
	// one track, with the access units read ahead of the clock
	private static class Stream
	{
		int					trackId, streamType;
		MediaTrack			descriptor;
		Vector				queue = new Vector();
		boolean				ended;
	}

	private SceneRenderer	renderer = new SceneRenderer();
	private AudioOutput		audio = new AudioOutput();
	private Vector			hosts = new Vector(), errorListeners = new Vector();
	private int				state;
	private boolean			autoStart, horizontal, vertical, muted, scaleContent;
	// buffering in milliseconds of media; timeout and retries hold for streaming sessions
	private int				initialBuffer, bufferLimit, timeout, retries, endAction, transport, rrRate;
	private float			frameRate = -1;
	private long			bandwidth;
	private MediaSource	source;
	// a stream's units come in real time: only the next of each is read ahead
	private boolean			streaming;
	private Vector			streams = new Vector();
	// the view of each object by ODID (or by track for elementary stream content), and of each ES
	private Hashtable		streamInfo = new Hashtable(), esViews = new Hashtable();
	private BifsScene		scene;
	private double			duration, lastFrameTime;
	// the media time of the clock when it last started or stopped, and the wall time it started
	private double			mediaTime;
	private long			wallStart;
	private Thread			player;

	private static final int	OD = 1, SCENE = 3, VISUAL = 4, AUDIO = 5;

	// Moves to a new state when the move is allowed there, and tells the hosts.
	private void change(boolean allowed, int newState)
	{
		if (!allowed)
			throw new IllegalStateException("Not possible in player state " + state);
		state = newState;
		for (int i = 0; i < hosts.size(); i++)
			((PlaybackHost)hosts.elementAt(i)).updatePlayControls(state);
	}

	private void report(Exception error)
	{
		if (errorListeners.isEmpty())
			System.err.println(error);
		for (int i = 0; i < errorListeners.size(); i++)
			((ErrorListener)errorListeners.elementAt(i)).onError(error);
	}

	public String[] getFormats()
	{
		return ImageIO.getWriterFormatNames();
	}

	// The scene area as an image in a format ImageIO writes; null when nothing is open or there is
	// no scene area (audio-only content in a packed window).
	public StringSink getCapture()
	{
		Dimension area = renderer.getSize();
		final Dimension size = area.width > 0 && area.height > 0 ? area : renderer.getPreferredSize();
		if (state == 0 || size.width <= 0 || size.height <= 0)
			return null;
		return new StringSink()
		{
			public void writeString(String format, OutputStream out) throws IOException
			{
				BufferedImage image = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
				renderer.paint(image.getGraphics());
				if (!ImageIO.write(image, format, out))
					throw new IOException("No image writer for " + format);
			}
		};
	}

	public Component getComponent()
	{
		return renderer;
	}

	public void setAutoStart(boolean autoStart)
	{
		this.autoStart = autoStart;
	}

	public void setInitialBuffer(int ms)
	{
		initialBuffer = ms;
	}

	public void setBufferLimit(int ms)
	{
		bufferLimit = ms;
	}

	public void setTimeout(int ms)
	{
		timeout = ms;
	}

	public void setRetries(int retries)
	{
		this.retries = retries;
	}

	public void addPlayerListener(PlaybackHost host)
	{
		hosts.addElement(host);
	}

	public void addErrorListener(ErrorListener listener)
	{
		errorListeners.addElement(listener);
	}

	public void removeListener(Object listener)
	{
		hosts.removeElement(listener);
		errorListeners.removeElement(listener);
	}

	public int getState()
	{
		return state;
	}

	// Opens a local MP4 file or an rtsp:// location, the latter over the transport mode set; what
	// fails to open reaches the error listeners and is thrown.
	public synchronized void open(String location) throws IOException
	{
		close();
		try
		{
			source = new MediaSourceResolver().open(location, 0);
			streaming = source instanceof RtspSource;
			if (streaming)
			{
				((RtspSource)source).setTransport(transport, timeout);
				((RtspSource)source).setBandwidth(bandwidth);
				((RtspSource)source).setRrRate(rrRate);
			}
			// a connection that fails is tried again, up to the retries set, within the timeout
			long end = System.currentTimeMillis() + timeout;
			for (int tries = retries; ; tries--)
			{
				try
				{
					source.prepare();
					break;
				}
				catch (SocketException e)
				{
					long left = end - System.currentTimeMillis();
					if (tries <= 0 || (timeout > 0 && left <= 0))
						throw e;
					Thread.sleep(Math.max(0, Math.min(timeout / (retries + 1), left)));
				}
			}
			for (int id = source.getNextTrack(0); id != 0; id = source.getNextTrack(id))
			{
				Stream stream = new Stream();
				stream.trackId = id;
				stream.descriptor = source.getTrack(id);
				if (stream.descriptor != null)
					stream.streamType = stream.descriptor.getStreamType();
				if (stream.streamType == SCENE && scene == null)
					scene = new BifsScene(stream.descriptor.getDetails().getSampleEntry().getHeaderBytes(),
						stream.descriptor.getFormatId());
				else if (stream.streamType == VISUAL || stream.streamType == AUDIO)
				{
					Vector descriptors = new Vector();
					descriptors.addElement(stream.descriptor);
					StreamView view = new StreamView(id, descriptors, source.getTrackDuration(id));
					esViews.put(new Integer(id), view);
					// Without a scene the tracks are the objects.
					if (!source.hasObjectDescriptors())
						streamInfo.put(new Integer(id), view);
				}
				streams.addElement(stream);
			}
			duration = source.getDuration();
			lastFrameTime = -1;
			cue();
		}
		catch (Exception e)
		{
			close();
			report(e);
			if (e instanceof IOException)
				throw (IOException)e;
			throw new IOException(location + ": " + e, e);
		}
		Dimension size = getContentSize();
		renderer.setScene(size.width, size.height, scaleContent);
		change(true, 1);
		for (int i = 0; i < hosts.size(); i++)
		{
			((PlaybackHost)hosts.elementAt(i)).onMediaLoaded(location);
			((PlaybackHost)hosts.elementAt(i)).onPlaybackSizeChanged(size.width, size.height);
		}
		if (autoStart)
			start();
	}

	// Reads access units of each stream until one reaches the given media time or the stream ends.
	private void fill(double until) throws IOException
	{
		for (int i = 0; i < streams.size(); i++)
		{
			Stream stream = (Stream)streams.elementAt(i);
			// a sample's endTime holds its decoding time
			while (!stream.ended && (stream.queue.isEmpty()
				|| ((MediaSample)stream.queue.lastElement()).endTime < until))
			{
				MediaSample sample = source.nextSample(stream.trackId);
				if (sample == null)
					stream.ended = true;
				else
					stream.queue.addElement(sample);
			}
		}
	}

	// the stream whose next access unit is the first to decode, or null when all have ended
	private Stream earliest()
	{
		Stream first = null;
		for (int i = 0; i < streams.size(); i++)
		{
			Stream stream = (Stream)streams.elementAt(i);
			if (!stream.queue.isEmpty() && (first == null || ((MediaSample)stream.queue.firstElement()).endTime
				< ((MediaSample)first.queue.firstElement()).endTime))
				first = stream;
		}
		return first;
	}

	// Back to the start of the media: the source starts again (a stream in a new session) and the
	// scene is built anew.
	private void restart() throws IOException
	{
		source.prepare();
		for (int i = 0; i < streams.size(); i++)
		{
			Stream stream = (Stream)streams.elementAt(i);
			stream.queue.removeAllElements();
			stream.ended = false;
		}
		if (scene != null)
			scene.clear();
		lastFrameTime = -1;
		cue();
		// the clock starts again when the stream is ready
		mediaTime = 0;
		wallStart = System.currentTimeMillis();
	}

	// Ready at the start: what decodes at time 0 (the first scene and frames) is handed on.
	private void cue() throws IOException
	{
		fill(initialBuffer / 1000.0);
		for (Stream next = earliest(); next != null && ((MediaSample)next.queue.firstElement()).endTime <= 0;
			next = earliest())
			deliver(next, (MediaSample)next.queue.remove(0));
	}

	private synchronized double now()
	{
		return state == 2 ? mediaTime + (System.currentTimeMillis() - wallStart) / 1000.0 : mediaTime;
	}

	public synchronized void start() throws IOException
	{
		change(state == 1 || state == 3, 2);
		wallStart = System.currentTimeMillis();
		if (player == null)
		{
			player = new Thread(this, "Player");
			player.setDaemon(true);
			player.start();
		}
		notifyAll();
	}

	public synchronized void pause() throws IOException
	{
		mediaTime = now();
		change(state == 2, 3);
	}

	public synchronized void resume() throws IOException
	{
		change(state == 3, 2);
		wallStart = System.currentTimeMillis();
		notifyAll();
	}

	public synchronized void rewind() throws IOException
	{
		if (state == 0)
			throw new IllegalStateException("Not possible in player state 0");
		player = null;
		notifyAll();
		restart();
		change(true, 1);
	}

	public synchronized void stop()
	{
		if (state > 1)
		{
			try
			{
				rewind();
			}
			catch (IOException e)
			{
				report(e);
				close();
			}
		}
	}

	public synchronized void close()
	{
		player = null;
		notifyAll();
		try
		{
			if (source != null)
				source.close();
		}
		catch (Exception e)
		{
		}
		streams.removeAllElements();
		streamInfo.clear();
		esViews.clear();
		scene = null;
		source = null;
		mediaTime = duration = 0;
		lastFrameTime = -1;
		change(true, 0);
	}

	public void reset()
	{
		close();
	}

	// The clock: each access unit is handed on when the clock reaches its decoding time; at the
	// duration the at-duration action applies.
	public synchronized void run()
	{
		Thread self = Thread.currentThread();
		try
		{
			while (player == self)
			{
				if (state != 2)
				{
					wait();
					continue;
				}
				if (scene != null)
					scene.advance(now());
				fill(now() + (streaming ? 0 : bufferLimit / 1000.0));
				Stream next = earliest();
				double time = next == null ? duration : ((MediaSample)next.queue.firstElement()).endTime;
				long wait = (long)Math.ceil((time - now()) * 1000);
				// a scene's clock ticks at least every 40 ms
				if (wait > 0)
					wait(scene == null ? wait : Math.min(wait, 40));
				else if (next != null)
					deliver(next, (MediaSample)next.queue.remove(0));
				else if (endAction == 2)
					restart();
				else if (endAction == 0 && scene != null)
					wait(40);	// continue: the clock runs on, and the scene's time sensors with it
				else
				{
					player = null;
					// continue: the clock runs on with nothing more to play
					if (endAction == 1)
						rewind();
				}
			}
		}
		catch (InterruptedException e)
		{
		}
		catch (Exception e)
		{
			if (player == self)
				player = null;
			report(e);
		}
	}

	private void deliver(Stream stream, MediaSample sample)
	{
		Object view = esViews.get(new Integer(stream.trackId));
		if (view != null && stream.descriptor != null)
			((StreamView)view).handle(new Integer(stream.descriptor.getTrackNumber()), sample);
		try
		{
			switch (stream.streamType)
			{
			case OD:
				readObjectDescriptors(sample);
				break;
			case SCENE:
				scene.decode(sample.data, sample.endTime);
				renderer.repaint();
				break;
			case VISUAL:
				// At a set frame rate, frames closer to the last one shown than one period are dropped.
				if (frameRate <= 0 || lastFrameTime < 0 || sample.endTime - lastFrameTime >= 1 / frameRate - 1e-6)
				{
					lastFrameTime = sample.endTime;
					renderer.accessUnit(stream.trackId, sample.data, sample.length, sample.endTime);
				}
				break;
			case AUDIO:
				if (!muted)
					audio.accessUnit(stream.trackId, sample.data, sample.length, sample.endTime);
				break;
			}
		}
		catch (RuntimeException e)
		{
			// a unit that does not decode is reported and playing goes on
			report(e);
		}
	}

	// An OD access unit: object descriptor updates (their ES_ID_Refs already resolved to ES
	// descriptors by the reader) and object descriptor removes.
	private void readObjectDescriptors(MediaSample sample)
	{
		PayloadRun run = new PayloadRun(sample.data, sample.length);
		for (int k = 0; k < run.getPayloadCount(); k++)
		{
			Payload command = run.getPayload(k);
			if (command instanceof PayloadContainer)
			{
				PayloadContainer update = (PayloadContainer)command;
				for (int i = 0; i < update.getCount(); i++)
				{
					ElementaryStreamGroup group = update.getGroup(i);
					Vector descriptors = new Vector();
					for (int j = 0; j < group.getSlotCount(); j++)
						descriptors.addElement(group.getStreamRef(j));
					StreamView view = new StreamView(group.getObjectDescriptorId(), descriptors, duration);
					streamInfo.put(new Integer(group.getObjectDescriptorId()), view);
					for (int j = 0; j < descriptors.size(); j++)
						esViews.put(new Integer(group.getStreamRef(j).getTrackNumber()), view);
				}
			}
			else if (command instanceof TimedCommand && ((TimedCommand)command).getTag() == 2)
			{
				// ObjectDescriptorRemove: a list of 10-bit ODIDs
				BitStream ids = new BitStream(((TimedCommand)command).getBody());
				while (ids.bitsRemaining() >= 10)
					streamInfo.remove(new Integer(ids.readBits(10)));
			}
		}
	}

	public void setFrameRate(float fps)
	{
		frameRate = fps;
	}

	public void setHorizontal(boolean mirrored)
	{
		horizontal = mirrored;
		renderer.setMirrored(horizontal, vertical);
	}

	public void setVertical(boolean mirrored)
	{
		vertical = mirrored;
		renderer.setMirrored(horizontal, vertical);
	}

	public void setMuted(boolean muted)
	{
		this.muted = muted;
		for (int i = 0; i < hosts.size(); i++)
			((PlaybackHost)hosts.elementAt(i)).setMuted(muted);
	}

	public boolean isMuted()
	{
		return muted;
	}

	// A scene says in its BIFSConfig; video sizes are in pixels.
	public boolean isPixelMetrics()
	{
		return scene == null || scene.isPixelMetrics();
	}

	// The scene's size, or the first video track's; -1 when there is none.
	public synchronized Dimension getContentSize()
	{
		if (scene != null)
			return scene.getSize();
		try
		{
			for (int i = 0; i < streams.size(); i++)
			{
				Stream stream = (Stream)streams.elementAt(i);
				if (stream.streamType == VISUAL)
				{
					VideoSize size = source.getTrackDimensions(stream.trackId);
					return new Dimension(size.getWidth(), size.getHeight());
				}
			}
		}
		catch (IOException e)
		{
			report(e);
		}
		return new Dimension(-1, -1);
	}

	public Dimension getSize()
	{
		return renderer.getSize();
	}

	public void setSize(int width, int height)
	{
		renderer.setPreferredSize(new Dimension(width, height));
		renderer.setSize(width, height);
	}

	public void setScaleContent(boolean scale)
	{
		scaleContent = scale;
		Dimension size = getContentSize();
		renderer.setScene(size.width, size.height, scale);
	}

	public void setScaling(boolean speed)
	{
		renderer.setScaling(speed);
	}

	public void setEndAction(int action)
	{
		endAction = action;
	}

	public boolean setTransport(int mode)
	{
		if (mode < 0 || mode > 4)
			return false;
		transport = mode;
		return true;
	}

	// scene dump, OD browse and thread state
	public int getToolFlags()
	{
		return 7;
	}

	public Ids getScene()
	{
		return scene;
	}

	public Hashtable getStreamInfo()
	{
		return streamInfo;
	}

	// Systems content: the initial object descriptor names a scene stream.
	public boolean isSystemsContent()
	{
		return source != null && source.hasObjectDescriptors();
	}

	public boolean hasElementaryStreams()
	{
		return !esViews.isEmpty();
	}

	// the RTSP session's source; without one, "No streaming session"
	private RtspSource session() throws IOException
	{
		MediaSource current = source;
		if (!(current instanceof RtspSource))
			throw new IOException("No streaming session");
		return (RtspSource)current;
	}

	// For the sessions opened from now on, and sent to the server in one.
	public void setBandwidth(long bps) throws IOException
	{
		bandwidth = bps;
		if (source instanceof RtspSource)
			session().setBandwidth(bps);
	}

	public void setRrRate(int ms) throws IOException
	{
		rrRate = ms;
		if (source instanceof RtspSource)
			session().setRrRate(ms);
	}

	// A streaming server only takes these in a session: each goes to it as a SET_PARAMETER.
	public void setConnectionState(boolean up, String value) throws IOException
	{
		session().setParameter((up ? "Lineup: " : "Linedown: ") + value);
	}

	public void setQosParameter(String value) throws IOException
	{
		session().setParameter("Qos: " + value);
	}

	public void setArmsLoss(boolean video, boolean audio, int percent) throws IOException
	{
		session().setParameter("Arms: video=" + (video ? 1 : 0) + ";audio=" + (audio ? 1 : 0) + ";percent=" + percent);
	}
}
