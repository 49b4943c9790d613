package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.io.IOException;

// MediaView - the player: it opens media, plays it in its component and reports to its hosts.
// States: 0 nothing open, 1 ready, 2 playing, 3 paused.
//
public interface MediaView
{
	// the image formats a screen capture can be written in
	public String[] getFormats();
	public StringSink getCapture();
	public Component getComponent();

	public void setAutoStart(boolean autoStart);
	public void setInitialBuffer(int ms);
	public void setBufferLimit(int ms);
	public void setTimeout(int ms);
	public void setRetries(int retries);

	public void addPlayerListener(PlaybackHost host);
	public void addErrorListener(ErrorListener listener);
	// removes a host or an error listener
	public void removeListener(Object listener);

	public int getState();
	public void open(String location) throws IOException;
	public void start() throws IOException;
	public void pause() throws IOException;
	public void resume() throws IOException;
	// back to the start, ready to play
	public void rewind() throws IOException;
	public void stop();
	public void close();
	public void reset();

	// frames per second, -1 for the media's own rate
	public void setFrameRate(float fps);
	public void setHorizontal(boolean mirrored);
	public void setVertical(boolean mirrored);
	public void setMuted(boolean muted);
	public boolean isMuted();
	public boolean isPixelMetrics();
	// the size the content asks for; negative when it asks for none
	public Dimension getContentSize();
	public Dimension getSize();
	public void setSize(int width, int height);
	public void setScaleContent(boolean scale);
	public void setScaling(boolean speed);
	// at duration: 0 continue, 1 stop, 2 restart
	public void setEndAction(int action);
	// RTSP/RTP mode 0 automatic, 1 UDP, 2 TCP interleave, 3 HTTP tunnel, 4 TCP interleave and UDP;
	// false for an unknown mode
	public boolean setTransport(int mode);
}
