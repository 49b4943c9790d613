package unnamed;

import java.io.IOException;
import java.net.URL;

// MediaSource - a presentation the player plays, as MediaSourceResolver makes it for a file path
// or location: its tracks by track ID (ES ID), each with its ES descriptor, and their access units
// in decoding order, times in seconds
//
public interface MediaSource
{
	public void openSource(String pathOrUrl) throws IOException;

	public void openUrl(URL url) throws IOException;

	// Starts the presentation from its beginning (again); its tracks are known after it.
	public void prepare() throws IOException;

	// the track after the given one (0 for the first), 0 when there is none
	public int getNextTrack(int trackId) throws IOException;

	public MediaTrack getTrack(int trackId);

	public double getTrackDuration(int trackId) throws IOException;

	public double getDuration();

	// The initial object descriptor names OD and scene streams.
	public boolean hasObjectDescriptors();

	// -1 by -1 when the track says none
	public VideoSize getTrackDimensions(int trackId) throws IOException;

	// the next access unit of a track, null at its end
	public MediaSample nextSample(int trackId) throws IOException;

	public void close() throws IOException;
}
