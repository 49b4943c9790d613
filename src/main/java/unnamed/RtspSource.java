package unnamed;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

// RtspSource - the media source of an rtsp:// location: an RTSP session over the player's
// transport mode (see RtspClient), whose tracks are the media sections of its SDP, with ES IDs
// 1, 2, ... in their order
//
public class RtspSource implements MediaSource
{
	private String		location;
	private int			mode, timeout, rrRate;
	private long		bandwidth;
	private double		duration;
	private RtspClient	client;
	private MediaTrack[] tracks;

	public void openSource(String location) throws IOException
	{
		if (!location.toLowerCase().startsWith("rtsp://"))
			throw new MalformedURLException("Not an rtsp:// location: " + location);
		this.location = location;
	}

	public void openUrl(URL url) throws IOException
	{
		openSource(url.toString());
	}

	// The transport mode of the player's menu, and how long to wait for data (ms) before asking
	// the server whether it is still there; for the sessions prepared from now on.
	public void setTransport(int mode, int timeout)
	{
		this.mode = mode;
		this.timeout = timeout;
	}

	// The bandwidth (bps) for the sessions from now on, and sent to the server in one.
	public void setBandwidth(long bps) throws IOException
	{
		bandwidth = bps;
		if (client != null)
			client.setBandwidth(bps);
	}

	// The interval (ms) of the receiver reports in the sessions, from now on.
	public void setRrRate(int ms)
	{
		rrRate = ms;
		if (client != null)
			client.setRrRate(ms);
	}

	// Sets a parameter of the session on the server (RtspClient.setParameter).
	public void setParameter(String line) throws IOException
	{
		if (client == null)
			throw new IOException("No streaming session");
		client.setParameter(line);
	}

	// A new session, played from the start.
	public void prepare() throws IOException
	{
		if (client != null)
			close();
		client = new RtspClient(location, mode, timeout, bandwidth);
		client.setRrRate(rrRate);
		if (tracks == null)
		{
			tracks = new MediaTrack[client.getTrackCount()];
			for (int i = 0; i < tracks.length; i++)
			{
				RtpChannel channel = client.getTrack(i);
				tracks[i] = new MediaTrack(i + 1, new TrackBox(channel.getObjectType(), channel.getStreamType(), 0,
					new SampleEntry(channel.getConfig())), new TrackSettings());
			}
		}
		duration = client.getDuration();
		client.play(0);
	}

	public int getNextTrack(int trackId)
	{
		return trackId < tracks.length ? trackId + 1 : 0;
	}

	public MediaTrack getTrack(int trackId)
	{
		return tracks[trackId - 1];
	}

	// The SDP gives the presentation's range only.
	public double getTrackDuration(int trackId)
	{
		return getDuration();
	}

	public double getDuration()
	{
		return duration;
	}

	// the SDP of the session names no initial object descriptor
	public boolean hasObjectDescriptors()
	{
		return false;
	}

	public VideoSize getTrackDimensions(int trackId)
	{
		return new VideoSize(-1, -1);
	}

	public MediaSample nextSample(int trackId) throws IOException
	{
		return client.nextSample(trackId - 1);
	}

	public void close() throws IOException
	{
		RtspClient last = client;
		client = null;
		if (last != null)
			last.close();
	}
}
