package unnamed;

import java.io.DataInput;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The root of an MP4 file: the top-level boxes, among them the movie box and the media data
 * boxes.
 */
public class TrackTable extends Mp4Container {

	private MovieContainer movie;

	private Vector mediaData = new Vector();

	private boolean keepMediaData = true;

	/**
	 * The root is named "root"; the name is never written.
	 */
	public TrackTable() throws BoxException {
		addChild(null, "root", null);
	}

	public final MovieContainer getMovie() {
		return movie;
	}

	public final void setMovie(MovieContainer movie) throws BoxException {
		addChild(movie);
		appendChild(movie);
		movie.addChild(this, movie.getName(), movie.getBytes());
	}

	public final void reset() {
		movie = null;
		mediaData.removeAllElements();
		removeChildren();
	}

	/**
	 * Reads the top-level boxes up to the end of the input; the sample data stays in memory.
	 */
	public final void load(DataInput in) throws IOException {
		keepMediaData = true;
		readFrom(in, 0L, Long.MAX_VALUE);
	}

	/**
	 * Reads the top-level boxes up to the end of the input for a file whose samples are read
	 * from the file later: the bodies of the media data boxes are skipped.
	 */
	public final void loadBuffered(DataInput in) throws IOException {
		keepMediaData = false;
		readFrom(in, 0L, Long.MAX_VALUE);
	}

	public final boolean keepsMediaData() {
		return keepMediaData;
	}

	/**
	 * Reads a whole file from its start.
	 */
	public final void readFrom(RandomAccessFile in) throws IOException, BoxException {
		reset();
		keepMediaData = true;
		in.seek(0L);
		readFrom(in, 0L, in.length());
	}

	/**
	 * The first media data box, or null if there is none.
	 */
	public final MediaDataBox getRoot() {
		return mediaData.isEmpty() ? null : (MediaDataBox) mediaData.elementAt(0);
	}

	public final MediaDataBox getRoot(int index) throws BoxException {
		if (index < 0 || index >= mediaData.size())
			throw new BoxException();
		return (MediaDataBox) mediaData.elementAt(index);
	}

	/**
	 * Reads from the media data box that holds the range: offsets are file positions, or
	 * positions in the data of the first media data box when relative.
	 */
	public final byte[] readBytes(boolean relative, long offset, int size) throws BoxException {
		if (relative)
			return getRoot(0).readBytes(true, offset, size);
		for (Enumeration e = mediaData.elements(); e.hasMoreElements();) {
			MediaDataBox box = (MediaDataBox) e.nextElement();
			if (box.isAvailable(false, offset, size))
				return box.readBytes(false, offset, size);
		}
		throw new BoxException();
	}

	public final void addChild(ArchiveEntry child) throws BoxException {
		if (child instanceof MovieContainer) {
			if (movie != null)
				throw new BoxException();
			movie = (MovieContainer) child;
		} else if (child instanceof MediaDataBox) {
			mediaData.addElement(child);
		}
	}

	/**
	 * Writes the top-level boxes; the root has no header of its own.
	 */
	public final void writeTo(RandomAccessFile out) throws IOException, BoxException {
		for (Enumeration e = children(); e.hasMoreElements();)
			((ArchiveEntry) e.nextElement()).writeTo(out);
	}

	/**
	 * Writes the top-level boxes other than media data at the end of a file whose media data was
	 * written as it came.
	 */
	public final void appendTo(RandomAccessFile out) throws IOException, BoxException {
		out.seek(out.length());
		for (Enumeration e = children(); e.hasMoreElements();) {
			ArchiveEntry entry = (ArchiveEntry) e.nextElement();
			if (!(entry instanceof MediaDataBox))
				entry.writeTo(out);
		}
	}

	public final String toString() {
		return new StringBuffer("File ").append(super.toString()).toString();
	}
}
