package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Vector;

/**
 * The movie box: the movie header, the tracks, the initial object descriptor and the user data.
 */
public class MovieContainer extends Mp4Container {

	private MovieHeaderBox movieHeader;

	private Vector tracks = new Vector();

	private Mp4IodsBox objectDescriptor;

	private Vector userData = new Vector();

	public MovieContainer() throws BoxException {
		addChild(null, "moov", null);
	}

	public final MovieHeaderBox getMovieHeader() {
		return movieHeader;
	}

	public final void setMovieHeader(MovieHeaderBox header) throws BoxException {
		addChild(header);
		appendChild(header);
		header.addChild(this, header.getName(), header.getBytes());
	}

	public final int getTrackCount() {
		return tracks.size();
	}

	/**
	 * The track whose header carries the id.
	 */
	public final Mp4TrackBox getTrack(int trackId) throws BoxException {
		for (int i = 0; i < tracks.size(); i++) {
			Mp4TrackBox track = (Mp4TrackBox) tracks.elementAt(i);
			if (track.getTrackHeader().getId() == trackId)
				return track;
		}
		throw new BoxException("Track " + trackId + " does not exist");
	}

	/**
	 * The id of the track after the one with the given id, in file order; 0 gives the first
	 * track. Returns 0 when there is none.
	 */
	public final int nextTrack(int trackId) {
		int i = 0;
		if (trackId != 0) {
			while (i < tracks.size()
					&& ((Mp4TrackBox) tracks.elementAt(i)).getTrackHeader().getId() != trackId)
				i++;
			i++;
		}
		if (i >= tracks.size())
			return 0;
		return ((Mp4TrackBox) tracks.elementAt(i)).getTrackHeader().getId();
	}

	public final void addTrack(Mp4TrackBox track) throws BoxException {
		addChild(track);
		appendChild(track);
		track.addChild(this, track.getName(), track.getBytes());
	}

	public final Mp4IodsBox getObjectDescriptor() {
		return objectDescriptor;
	}

	public final void setObjectDescriptor(Mp4IodsBox descriptor) throws BoxException {
		addChild(descriptor);
		appendChild(descriptor);
		descriptor.addChild(this, descriptor.getName(), descriptor.getBytes());
	}

	public final int getUserDataCount() {
		return userData.size();
	}

	public final UserDataBox getUserData(int index) {
		return (UserDataBox) userData.elementAt(index);
	}

	public final void addUserData(UserDataBox data) throws BoxException {
		addChild(data);
		appendChild(data);
		data.addChild(this, data.getName(), data.getBytes());
	}

	/**
	 * A second movie header or initial object descriptor throws BoxException.
	 */
	public final void addChild(ArchiveEntry child) throws BoxException {
		if (child instanceof MovieHeaderBox) {
			if (movieHeader != null)
				throw new BoxException();
			movieHeader = (MovieHeaderBox) child;
		} else if (child instanceof Mp4TrackBox) {
			tracks.addElement(child);
		} else if (child instanceof Mp4IodsBox) {
			if (objectDescriptor != null)
				throw new BoxException();
			objectDescriptor = (Mp4IodsBox) child;
		} else if (child instanceof UserDataBox) {
			userData.addElement(child);
		}
	}

	public final void writeTo(RandomAccessFile out) throws IOException, BoxException {
		if (movieHeader == null)
			throw new BoxException();
		super.writeTo(out);
	}

	public final String toString() {
		return new StringBuffer("Movie ").append(super.toString()).toString();
	}
}
