package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Panel;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;
import javax.imageio.ImageIO;

// PlayerEngine - the player made by MediaPlayerFactory: its settings, its state and its hosts.
// Opening media, and what needs open media, waits for the player engine issue.
//
public class PlayerEngine implements MediaView, PlayerControl
{
	private Panel		component = new Panel();
	private Vector		hosts = new Vector(), errorListeners = new Vector();
	private int			state;
	private boolean		autoStart, horizontal, vertical, muted, scaleContent, scaling;
	private int			initialBuffer, bufferLimit, timeout, retries, endAction, transport, rrRate;
	private float		frameRate = -1;
	private long		bandwidth;

	public PlayerEngine()
	{
		component.setBackground(Color.black);
	}

	private static UnsupportedOperationException waiting(String what)
	{
		return new UnsupportedOperationException(what + " waits for the player engine issue");
	}

	// Moves to a new state when the move is allowed there, and tells the hosts.
	private void change(boolean allowed, int newState)
	{
		if (!allowed)
			throw new IllegalStateException("Not possible in player state " + state);
		state = newState;
		for (int i = 0; i < hosts.size(); i++)
			((PlaybackHost)hosts.elementAt(i)).updatePlayControls(state);
	}

	public String[] getFormats()
	{
		return ImageIO.getWriterFormatNames();
	}

	public StringSink getCapture()
	{
		throw waiting("Screen capture");
	}

	public Component getComponent()
	{
		return component;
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

	public void open(String location)
	{
		throw waiting("Opening " + location);
	}

	public void start()
	{
		change(state == 1 || state == 3, 2);
	}

	public void pause()
	{
		change(state == 2, 3);
	}

	public void resume()
	{
		change(state == 3, 2);
	}

	public void rewind()
	{
		change(state != 0, 1);
	}

	public void stop()
	{
		if (state > 1)
			change(true, 1);
	}

	public void close()
	{
		change(true, 0);
	}

	public void reset()
	{
		close();
	}

	public void setFrameRate(float fps)
	{
		frameRate = fps;
	}

	public void setHorizontal(boolean mirrored)
	{
		horizontal = mirrored;
	}

	public void setVertical(boolean mirrored)
	{
		vertical = mirrored;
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

	public boolean isPixelMetrics()
	{
		throw waiting("The scene");
	}

	public Dimension getContentSize()
	{
		throw waiting("The content size");
	}

	public Dimension getSize()
	{
		return component.getSize();
	}

	public void setSize(int width, int height)
	{
		component.setPreferredSize(new Dimension(width, height));
		component.setSize(width, height);
	}

	public void setScaleContent(boolean scale)
	{
		scaleContent = scale;
	}

	public void setScaling(boolean speed)
	{
		scaling = speed;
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
		throw waiting("The scene");
	}

	public Hashtable getStreamInfo()
	{
		throw waiting("Stream info");
	}

	public boolean isSystemsContent()
	{
		throw waiting("The content");
	}

	public boolean hasElementaryStreams()
	{
		throw waiting("The content");
	}

	// The limit holds for the sessions opened from now on.
	public void setBandwidth(long bps)
	{
		bandwidth = bps;
	}

	public void setRrRate(int ms)
	{
		rrRate = ms;
	}

	// A streaming server only takes these in a session.
	public void setConnectionState(boolean up, String value) throws IOException
	{
		throw new IOException("No streaming session");
	}

	public void setQosParameter(String value) throws IOException
	{
		throw new IOException("No streaming session");
	}

	public void setArmsLoss(boolean video, boolean audio, int percent) throws IOException
	{
		throw new IOException("No streaming session");
	}
}
