package unnamed;

import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

// Mp4Source - the media source of an MP4 file (mp4, m4a, mov, 3gp, 3g2, m4v): its tracks read
// from the file as they play
//
public class Mp4Source implements MediaSource
{
	private Mp4File		file;
	// by track ID: the reader and the ES descriptor of each track
	private Hashtable	readers = new Hashtable(), tracks = new Hashtable();
	// the one track a "#" fragment names (e.g. "clip.mp4#media(2)"), 0 for all
	private int			onlyTrack;

	public void openSource(String path) throws IOException
	{
		int fragment = path.indexOf('#');
		file = new Mp4File(fragment == -1 ? path : path.substring(0, fragment));
		if (fragment != -1)
			onlyTrack = file.parseTrackSpecifier(path);
	}

	// only a local file
	public void openUrl(URL url) throws IOException
	{
		if (!url.getProtocol().equals("file"))
			throw new IOException("Not a file: " + url);
		openSource(url.getFile());
	}

	public void prepare() throws IOException
	{
		// the OD reader takes the ES descriptors it refers to from the start again
		if (!readers.isEmpty())
			closeReaders();
		file.reset();
		for (int id = file.getNextTrack(0); id != 0; id = file.getNextTrack(id))
		{
			TrackInputStream reader = file.openTrackReader(id);
			readers.put(new Integer(id), reader);
			// an RTP hint track (isVideoTrack tests for 'hint') has no ES descriptor
			MediaTrack track = file.isVideoTrack(id) ? null : reader.getSample();
			if (track != null && !tracks.containsKey(new Integer(id)))
				tracks.put(new Integer(id), track);
		}
	}

	private void closeReaders() throws IOException
	{
		for (Enumeration e = readers.elements(); e.hasMoreElements();)
			((TrackInputStream)e.nextElement()).close();
		readers.clear();
	}

	public int getNextTrack(int trackId) throws IOException
	{
		if (onlyTrack != 0)
			return trackId == 0 ? onlyTrack : 0;
		return file.getNextTrack(trackId);
	}

	public MediaTrack getTrack(int trackId)
	{
		return (MediaTrack)tracks.get(new Integer(trackId));
	}

	public double getTrackDuration(int trackId) throws IOException
	{
		return (double)file.getTrackHeaderDuration(trackId) / file.getMovieTimeScale();
	}

	public double getDuration()
	{
		return (double)file.getMovieDuration() / file.getMovieTimeScale();
	}

	public boolean hasObjectDescriptors()
	{
		// a track played alone is the object itself
		return onlyTrack == 0 && file.hasObjectDescriptorTrack();
	}

	public VideoSize getTrackDimensions(int trackId) throws IOException
	{
		return file.getTrackDimensions(trackId);
	}

	public MediaSample nextSample(int trackId) throws IOException
	{
		return ((TrackInputStream)readers.get(new Integer(trackId))).nextSample();
	}

	public void close() throws IOException
	{
		try
		{
			closeReaders();
		}
		finally
		{
			file.close();
		}
	}
}
