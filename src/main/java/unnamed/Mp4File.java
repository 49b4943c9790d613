/*
 * Wraps an MP4-style box tree held in a TrackTable and exposes it by integer track ID, both for
 * reading samples and descriptions and for building or editing a movie before it is written out.
 * The reading constructors parse the whole stream with readHeader and then derive metadata from
 * the movie's object descriptor. Writers start the tree with addMovieHeader and addTrack, fill in
 * entries, and save with writeTo or appendTo. Many accessors walk the same chain from the movie to
 * a track's media, media information and sample table, so they need a loaded or built movie.
 * Duration edits keep track headers and the movie header consistent through adjustTrackDuration
 * and updateTrackDuration, and reset clears the per-track read counters, registered handlers and
 * two track cursors.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Date;
import java.util.Hashtable;

//  Open an MP4 file for random access, read, or write.
//  The file must already exist.

public class Mp4File {
	/**
	 * The parsed or built box tree. Every track accessor starts from root.getMovie(), so a movie
	 * must be loaded, or installed by addMovieHeader, before they are used.
	 */
	private final TrackTable root;
	/**
	 * Base for resolving relative external data references in readSampleBytes and resolveDataPath;
	 * hasDataPath tests it for null.
	 */
	private final String filePath;
	/**
	 * Chooses between the table's buffered and plain load in readHeader, and between a FrameReader
	 * and a direct byte read when createDecoderTrack fetches the first sample.
	 */
	private final boolean bufferSamples;
	/**
	 * Fixed at construction and reported by isKeepingTimes; the one- and two-argument constructors
	 * set it false.
	 */
	private final boolean keepTimes;
	/**
	 * The stream handed to loadFrom; close closes it at most once.
	 */
	private DataInputStream input;
	private boolean closed;
	/**
	 * Cached bytes from loadMetadata; getMetadata retries the load while this is null.
	 */
	private byte[] metadata;
	/**
	 * Recomputed by every loadMetadata call; true only when the parsed descriptor movie holds a
	 * box whose stream type is 3.
	 */
	private boolean hasObjectDescriptor;
	/**
	 * Maps a track ID (Integer) to the next index readNextSample will use; an absent key means 0.
	 */
	private Hashtable readCounts = new Hashtable();
	/**
	 * Maps a track ID (Integer) to the reader registered last for it. The three register methods
	 * share this one map, so registering twice for a track replaces the earlier reader.
	 */
	private Hashtable handlers = new Hashtable();
	/**
	 * Last track returned by nextFragment; 0 means the next walk starts from the first track.
	 */
	private int trackCursor = 0;
	/**
	 * Same role for nextSampleReader, kept separate so the two walks do not disturb each other.
	 */
	private int typedTrackCursor = 0;

	/**
	 * Opens with sample buffering on and keepTimes off.
	 */
	public Mp4File(String path) throws IOException {
		this(path, true);
	}

	/**
	 * Delegates field setup to the three-argument constructor, then parses the file from a stream
	 * that is closed in the finally block whether or not parsing throws.
	 */
	public Mp4File(String path, boolean bufferSamples) throws IOException {
		this(path, bufferSamples, false);
		FileInputStream stream = new FileInputStream(path);
		try {
			loadFrom(new DataInputStream(stream));
		} finally {
			stream.close();
		}
	}

	/**
	 * Stores the settings and creates an empty TrackTable without reading the file. The tree stays
	 * empty until readHeader, readFrom or addMovieHeader fills it.
	 */
	public Mp4File(String filePath, boolean bufferSamples, boolean keepTimes) throws IOException {
		this.filePath = filePath;
		this.bufferSamples = bufferSamples;
		this.keepTimes = keepTimes;
		root = new TrackTable();
	}

	/**
	 * All three register methods store into the same handlers map keyed by track ID; applyMetadata
	 * later looks the reader up there.
	 */
	public final void registerTrackReader(TrackInputStream reader, int trackId) {
		handlers.put(new Integer(trackId), reader);
	}

	public final void registerFragmentReader(FrameReader reader, int trackId) {
		handlers.put(new Integer(trackId), reader);
	}

	public final void registerSampleReader(TrackInputStream reader, int trackId) {
		handlers.put(new Integer(trackId), reader);
	}

	public void close() throws IOException {
		if (!closed) {
			closed = true;
			if (input != null) {
				input.close();
			}
		}
	}

	public final void writeTo(RandomAccessFile file) throws IOException, BoxException {
		root.writeTo(file);
	}

	/**
	 * Drops whatever reader is registered for the track, so later metadata reads use the parsed
	 * values only.
	 */
	public final void removeHandler(int trackId) {
		handlers.remove(new Integer(trackId));
	}

	/**
	 * Encodes with the platform default charset and appends one zero byte, so "abc" gives 4 bytes
	 * ending in 0. Null or empty input gives null rather than a lone terminator.
	 */
	public static byte[] toNullTerminated(String value) {
		if (value == null || value.length() == 0) {
			return null;
		}
		byte[] bytes = value.getBytes();
		int length = bytes.length + 1;
		byte[] result = new byte[length];
		System.arraycopy(bytes, 0, result, 0, length - 1);
		return result;
	}

	/**
	 * Copies settings, duration and flags from the handler registered for the track onto a freshly
	 * built MediaTrack. With no handler the track is left as parsed. The registered object is used
	 * as a FrameSource.
	 */
	private final void applyMetadata(int trackId, MediaTrack track) throws BoxException {
		FrameSource source = (FrameSource) handlers.get(new Integer(trackId));
		if (source == null) {
			return;
		}
		TrackSettings settings = source.getSettings();
		if (settings != null) {
			track.apply(settings);
		}
		// Scales by 1000 and truncates, so 2.5 becomes 2500 and 0.0004 becomes 0; a zero result
		// leaves the parsed duration untouched.
		long duration = (long) (source.getDuration() * 1000.0);
		if (duration != 0L) {
			track.getDetails().setDuration(duration);
		}
		// Zero flags likewise keep what was parsed.
		int flags = source.getFlags();
		if (flags != 0) {
			track.setFlags(flags);
		}
	}

	/**
	 * Returns the input-th track, counting from 1, whose priority fits the type's bit mask, or
	 * with "id" the track whose ID equals input. Words are matched ignoring case: any and media
	 * accept priorities 1, 2 and 4, audio accepts 1, video 2, and img or image 4. An unknown word
	 * returns -1 without scanning; a scan that finds nothing or hits an IOException returns -2.
	 */
	public final int findTrackOfType(String type, int input) {
		int mediaMask = 0;
		int byId = 0;
		int notFound = -2;
		if (!type.equalsIgnoreCase("any") && !type.equalsIgnoreCase("media")) {
			if (type.equalsIgnoreCase("id")) {
				mediaMask = 7;
				byId = 1;
			} else if (type.equalsIgnoreCase("video")) {
				mediaMask = 2;
			} else if (type.equalsIgnoreCase("audio")) {
				mediaMask = 1;
			} else if (type.equalsIgnoreCase("img") || type.equalsIgnoreCase("image")) {
				mediaMask = 4;
			} else {
				notFound = -1;
			}
		} else {
			mediaMask = 7;
		}
		if (mediaMask != 0) {
			try {
				int ordinal = 1;
				int track = getNextTrack(0);
				while (track > 0) {
					if (byId != 0) {
						if (track == input) {
							return track;
						}
					} else {
						int priority = computeTrackPriority(track);
						// Priority 128, given to tracks that are neither kind 4 nor kind 5, fails
						// this test under every mask, so such tracks are not counted. Example: for
						// "video" with input 2 and tracks 1 (audio), 2 (video) and 3 (video),
						// track 2 is ordinal 1 and track 3 is returned.
						if ((mediaMask & priority) == priority) {
							if (ordinal == input) {
								return track;
							}
							ordinal++;
						}
					}
					// Walks tracks in the movie's own order; getNextTrack returning 0 ends the
					// loop.
					track = getNextTrack(track);
				}
				return notFound;
			} catch (IOException e) {
				return notFound;
			}
		}
		return notFound;
	}

	/**
	 * Reads the type of the first sample description entry only.
	 */
	public final String getSampleType(int trackId) throws BoxException {
		return root.getMovie().getTrack(trackId).getMedia().getMediaInformation().getSampleTable()
				.getSampleDescription().getEntry(0).getSampleType();
	}

	/**
	 * Builds a decoder entry for the track. Parsed decoder-specific info wins; otherwise a default
	 * is made for s263 and h263, or the first sample of a DIVX, HV60 or DX50 track is inspected.
	 * Other types, or any IOException, give null.
	 */
	public final SampleEntry createDecoderTrack(int trackId) {
		SampleEntry entry = null;
		try {
			MediaTrack track = readSampleEntry(trackId);
			if (track != null) {
				entry = track.getDetails().getSampleEntry();
			} else {
				String type = getSampleType(trackId);
				if ("s263".equals(type) || "h263".equals(type)) {
					entry = new SampleEntry(1, new EntryDescriptor(new ImageDescription()));
				} else if ("DIVX".equals(type) || "HV60".equals(type) || "DX50".equals(type)) {
					SampleEntry parsed = null;
					byte[] bytes;
					// With buffering on, the first sample comes from a FrameReader that is closed
					// in finally; otherwise it is read straight from the sample tables.
					if (bufferSamples) {
						FrameReader reader = new FrameReader(this, trackId);
						try {
							bytes = reader.readNextFrame().getData();
						} finally {
							reader.close();
						}
					} else {
						bytes = readSampleBytes(trackId, 0);
					}
					BitStream bitStream = new BitStream(bytes);
					// Peeks at the first 32-bit word and rewinds, so the chosen parser sees the
					// stream from its start.
					int header = bitStream.readBits(32);
					bitStream.skipBits(-32);
					// The word selects the parser. A value outside 432, 256 to 287, and 288 to 303
					// leaves the entry null.
					if (header == 432) {
						parsed = new SampleEntry();
						parsed.read(bitStream);
					} else if (header >= 256 && header <= 287) {
						// Within 256 to 287 the word is overwritten with 257 before parsing, so
						// 260 becomes 257, and the stream is rewound again.
						if (header != 257) {
							bitStream.writeBits(257, 32);
							bitStream.skipBits(-32);
						}
						parsed = new SampleEntry(1, new EntryDescriptor(new ImageDescription(bitStream)));
					} else if (header >= 288 && header <= 303) {
						parsed = new SampleEntry(1, new EntryDescriptor(new ImageDescription(new DescriptorProperties(
								bitStream))));
					}
					entry = parsed;
				}
			}
		} catch (IOException e) {
			entry = null;
		}
		return entry;
	}

	/**
	 * Gives the parsed bitrate when decoder info exists and a fixed 81920 for s263 and h263.
	 * Otherwise it estimates from sample sizes. An IOException gives 0.
	 */
	public final int getBitrate(int trackId) {
		int bitrate = 0;
		try {
			MediaTrack track = readSampleEntry(trackId);
			if (track != null) {
				bitrate = track.getDetails().getBitrate();
			} else {
				String type = getSampleType(trackId);
				if ("s263".equals(type) || "h263".equals(type)) {
					bitrate = 81920;
				} else {
					// Four slots start at the first sample's size, and each later sample replaces
					// the first slot it exceeds. Sizes 500, 900, 700, 1200 give [500 x4], then
					// [900,500,500,500], [900,700,500,500], [1200,700,500,500], for a total of
					// 2900.
					int bins = 4;
					int[] sizes = new int[bins];
					int count = getSampleTableEntries(trackId);
					int first = getSampleLength(trackId, 0);
					for (int index = 0; index < bins; index++) {
						sizes[index] = first;
					}
					for (int index = 1; index < count; index++) {
						int value = getSampleLength(trackId, index);
						for (int slot = 0; slot < bins; slot++) {
							if (value > sizes[slot]) {
								sizes[slot] = value;
								break;
							}
						}
					}
					long total = 0L;
					for (int index = 0; index < bins; index++) {
						total += sizes[index];
					}
					// With one sample the total is four times its size, so dividing restores it.
					// Otherwise small totals are scaled up: 2900 is under 4000 and becomes 46400.
					// Totals of 32000 or more are returned unchanged.
					if (count == 1) {
						total /= bins;
					} else if (total < 4000L) {
						total *= 16L;
					} else if (total < 8000L) {
						total *= 8L;
					} else if (total < 16000L) {
						total *= 4L;
					} else if (total < 32000L) {
						total *= 2L;
					}
					return (int) total;
				}
			}
		} catch (IOException e) {
			bitrate = 0;
		}
		return bitrate;
	}

	/**
	 * Divides movie duration by movie timescale in double arithmetic, so 90000 / 600 gives 150.0;
	 * a zero timescale yields infinity or NaN instead of an exception.
	 */
	public final double getFrameRate() {
		return (double) root.getMovie().getMovieHeader().getDuration() / root.getMovie().getMovieHeader().getTimescale();
	}

	/**
	 * Counts edit list entries, or 0 when the track has no edit box.
	 */
	public final int getChunkCount(int trackId) throws BoxException {
		EditBox editBox = root.getMovie().getTrack(trackId).getEditBox();
		if (editBox == null) {
			return 0;
		}
		return editBox.getEditList().getEntryCount();
	}

	/**
	 * Requires an edit box on the track, which hasEditList can check first. Returns the rate of
	 * the given edit list entry.
	 */
	public final double getSampleDouble(int trackId, int input) throws BoxException {
		return root.getMovie().getTrack(trackId).getEditBox().getEditList().getRate(input);
	}

	/**
	 * Media time of the given edit list entry; needs an edit box, as getSampleDouble does.
	 */
	public final long getSampleLongValue(int trackId, int input) throws BoxException {
		return root.getMovie().getTrack(trackId).getEditBox().getEditList().getMediaTime(input);
	}

	/**
	 * Segment duration of the given edit list entry; needs an edit box, as getSampleDouble does.
	 */
	public final long getRawLong(int trackId, int input) throws BoxException {
		return root.getMovie().getTrack(trackId).getEditBox().getEditList().getSegmentDuration(input);
	}

	/**
	 * Parses the decoder-specific info of the first sample description entry. Null info gives
	 * null, and a BitStreamException is rethrown as BoxException carrying its text.
	 */
	public final MediaTrack readSampleEntry(int trackId) throws BoxException, IOException {
		try {
			byte[] bytes = getRawSampleEntry(trackId, 0);
			if (bytes == null) {
				return null;
			}
			return new MediaTrack(trackId, bytes, bytes.length);
		} catch (BitStreamException ex) {
			throw new BoxException(ex.toString());
		}
	}

	/**
	 * The index is checked against the number of sample description entries, not samples. Outside
	 * 0..count-1 it gives null; otherwise it gives that entry's decoder-specific info.
	 */
	public final byte[] readSampleData(int trackId, int input) throws BoxException {
		int count = getSampleCountInTrack(trackId);
		if (input < 0 || input >= count) {
			return null;
		}
		return getRawSampleEntry(trackId, input);
	}

	public final String getPath() {
		return filePath;
	}

	/**
	 * Like readSampleEntry, but it goes through the bounds check of readSampleData and then
	 * overlays the registered handler's values via applyMetadata.
	 */
	public final MediaTrack readSampleWithMeta(int trackId) throws BoxException, IOException {
		try {
			byte[] bytes = readSampleData(trackId, 0);
			if (bytes == null) {
				return null;
			}
			MediaTrack track = new MediaTrack(trackId, bytes, bytes.length);
			applyMetadata(trackId, track);
			return track;
		} catch (BitStreamException ex) {
			throw new BoxException(ex.toString());
		}
	}

	public final int getHandlerType(int trackId) throws BoxException {
		return root.getMovie().getTrack(trackId).getMedia().getHandler().getComponentType();
	}

	/**
	 * URL entries give their data and URN entries give their location; any other entry type raises
	 * BoxException.
	 */
	public final byte[] readDataReference(DataEntryBox reference) throws BoxException {
		if (reference instanceof DataEntryUrlBox) {
			return ((DataEntryUrlBox) reference).getData();
		}
		if (reference instanceof DataEntryUrnBox) {
			return ((DataEntryUrnBox) reference).getLocation();
		}
		throw new BoxException();
	}

	public final MediaDataBox getMovieHeader() {
		return root.getRoot();
	}

	public final MediaDataBox getTrackRoot(int trackId) throws BoxException {
		return root.getRoot(trackId);
	}

	public final long getTrackDuration(int trackId) throws BoxException {
		return root.getMovie().getTrack(trackId).getMedia().getMediaHeader().getDuration();
	}

	public final int getTimeScale(int trackId) throws BoxException {
		return root.getMovie().getTrack(trackId).getMedia().getMediaHeader().getTimescale();
	}

	public final MovieContainer getMovie() {
		return root.getMovie();
	}

	public final long getMovieDuration() {
		return root.getMovie().getMovieHeader().getDuration();
	}

	public final int getMovieTimeScale() {
		return root.getMovie().getMovieHeader().getTimescale();
	}

	/**
	 * Requires a name accepted by isMp4Filename and cuts at the last '#', so "clip.mp4#audio(2)"
	 * gives "clip.mp4". A '#' at index 0 is kept.
	 */
	public static String stripFragmentSuffix(String path) throws IllegalArgumentException {
		if (!isMp4Filename(path)) {
			throw new IllegalArgumentException();
		}
		int hashIndex = path.lastIndexOf("#");
		if (hashIndex > 0) {
			return path.substring(0, hashIndex);
		}
		return path;
	}

	/**
	 * Takes the track's counter (0 when unset) and stores counter+1 before reading. The counter
	 * therefore advances even when the read returns null past the end. reset clears the counters.
	 */
	public final byte[] readNextSample(int trackId) throws BoxException {
		int index = 0;
		Integer count = (Integer) readCounts.get(new Integer(trackId));
		if (count != null) {
			index = count.intValue();
		}
		readCounts.put(new Integer(trackId), new Integer(index + 1));
		return readSampleData(trackId, index);
	}

	public final MediaTrack readNextSampleEntry(int trackId) throws BoxException, IOException {
		try {
			byte[] bytes = readNextSample(trackId);
			if (bytes == null) {
				return null;
			}
			MediaTrack track = new MediaTrack(trackId, bytes, bytes.length);
			applyMetadata(trackId, track);
			return track;
		} catch (BitStreamException ex) {
			throw new BoxException(ex.toString());
		}
	}

	/**
	 * Pass 0 to get the first track; a result of 0 means no track follows.
	 */
	public final int getNextTrack(int trackId) throws BoxException {
		return root.getMovie().nextTrack(trackId);
	}

	public final int countVideoTracks() throws BoxException {
		int count = 0;
		int track = 0;
		while ((track = getNextTrack(track)) != 0) {
			if (isVideoTrack(track)) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Counts tracks whose handler type differs from the one isVideoTrack tests.
	 */
	public final int countOtherTracks() throws BoxException {
		int count = 0;
		int track = 0;
		while ((track = getNextTrack(track)) != 0) {
			if (!isVideoTrack(track)) {
				count++;
			}
		}
		return count;
	}

	public final int countTracks() throws BoxException {
		int count = 0;
		int track = 0;
		while ((track = getNextTrack(track)) != 0) {
			count++;
		}
		return count;
	}

	/**
	 * Bytes of the movie's object descriptor box, or null when there is none; loadMovieBox parses
	 * them.
	 */
	public final byte[] getUserData() {
		Mp4IodsBox descriptor = root.getMovie().getObjectDescriptor();
		if (descriptor == null) {
			return null;
		}
		return descriptor.getData();
	}

	/**
	 * Uses the parsed format ID when decoder info exists. Otherwise it maps the sample type: jpeg
	 * to 108, "png " to 109, mp4v, DIVX, HV60, DX50, s263 and h263 to 32, mp4a to 64, .mp3 to 107
	 * and avc1 to 127. Other types and IOExceptions give 0.
	 */
	public final int getSampleFormatId(int trackId) {
		int formatId = 0;
		try {
			MediaTrack track = readSampleEntry(trackId);
			if (track != null) {
				formatId = track.getFormatId();
			} else {
				String type = getSampleType(trackId);
				if ("jpeg".equals(type)) {
					formatId = 108;
				} else if ("png ".equals(type)) {
					formatId = 109;
				} else if ("mp4v".equals(type) || "DIVX".equals(type) || "HV60".equals(type) || "DX50".equals(type)
						|| "s263".equals(type) || "h263".equals(type)) {
					formatId = 32;
				} else if ("mp4a".equals(type)) {
					formatId = 64;
				} else if (".mp3".equals(type)) {
					formatId = 107;
				} else if ("avc1".equals(type)) {
					formatId = 127;
				}
			}
		} catch (IOException e) {
			formatId = 0;
		}
		return formatId;
	}

	/**
	 * Requires a composition offset table, raising BoxException otherwise, and returns its offset
	 * for the given sample.
	 */
	public final int getSampleSizeAt(int trackId, int input) throws BoxException {
		Mp4SampleTableBox sampleTable = root.getMovie().getTrack(trackId).getMedia().getMediaInformation()
				.getSampleTable();
		if (!sampleTable.hasCompositionOffsets()) {
			throw new BoxException();
		}
		return sampleTable.getCompositionOffsets().getOffset(input);
	}

	/**
	 * Count reported by the sample size table.
	 */
	public final int getSampleTableEntries(int trackId) throws BoxException {
		return root.getMovie().getTrack(trackId).getMedia().getMediaInformation().getSampleTable().getSampleSizeBox()
				.getSampleCount();
	}

	/**
	 * Follows the sample to its chunk, the chunk to a sample description, and that description to
	 * a data reference. It then reads size bytes at the sample's offset from the chosen source.
	 */
	public final byte[] readSampleBytes(int trackId, int input) throws BoxException, IOException {
		Mp4TrackBox track = root.getMovie().getTrack(trackId);
		Mp4SampleTableBox sampleTable = track.getMedia().getMediaInformation().getSampleTable();
		int chunk = sampleTable.getChunkIndexOfSample(input);
		short referenceIndex = sampleTable.getSampleDescription().getEntry(sampleTable.getSampleDescriptionIndex(chunk))
				.getDataReferenceIndex();
		DataEntryBox entry = track.getMedia().getMediaInformation().getDataInformation().getDataReference()
				.getEntry(referenceIndex);
		long offset = sampleTable.getSampleOffset(input);
		int size = sampleTable.getSampleSizeBox().getSampleSize(input);
		byte[] bytes;
		// Self-contained data is read through the table, which is told whether the sample is
		// already in memory.
		if (entry.isSelfContained()) {
			boolean inMemory = sampleTable.isInMemory(input);
			bytes = this.root.readBytes(inMemory, offset, size);
		} else {
			String path = new String(readDataReference(entry));
			File pathFile = new File(path);
			// A relative reference is resolved against this file's directory, keeping the trailing
			// separator: "/media/clip.mp4" and "data.bin" give "/media/data.bin". With no file
			// path the relative name is used as is, against the working directory.
			if (!pathFile.isAbsolute() && hasDataPath()) {
				File file = new File(getPath());
				String absolutePath = file.getAbsolutePath();
				String parent = absolutePath.substring(0, absolutePath.length() - file.getName().length());
				path = new StringBuffer(String.valueOf(parent)).append(path).toString();
			}
			RandomAccessFile file;
			// Opened read-only for each call and closed in finally. readFully throws EOFException
			// if the file ends before size bytes.
			file = new RandomAccessFile(path, "r");
			try {
				file.seek(offset);
				bytes = new byte[size];
				file.readFully(bytes);
			} finally {
				file.close();
			}
		}
		return bytes;
	}

	/**
	 * Duration of the given sample, taken from the time-to-sample table.
	 */
	public final int getSampleDelta(int trackId, int sampleIndex) throws BoxException {
		return root.getMovie().getTrack(trackId).getMedia().getMediaInformation().getSampleTable().getTimeToSample()
				.getSampleDuration(sampleIndex);
	}

	/**
	 * Gives 0 when the track has no degradation priority table.
	 */
	public final short getSampleDependency(int trackId, int sampleIndex) throws BoxException {
		Mp4SampleTableBox sampleTable = root.getMovie().getTrack(trackId).getMedia().getMediaInformation()
				.getSampleTable();
		if (!sampleTable.hasPriorityBox()) {
			return 0;
		}
		return sampleTable.getDegradationPriority().getPriority(sampleIndex);
	}

	/**
	 * Counts sample description entries, which is also the bound readSampleData uses.
	 */
	public final int getSampleCountInTrack(int trackId) throws BoxException {
		return root.getMovie().getTrack(trackId).getMedia().getMediaInformation().getSampleTable().getSampleDescription()
				.getEntryCount();
	}

	public final SampleDescription getSampleEntryAt(int trackId, int input) throws BoxException {
		return root.getMovie().getTrack(trackId).getMedia().getMediaInformation().getSampleTable().getSampleDescription()
				.getEntry(input);
	}

	public final byte[] getRawSampleEntry(int trackId, int input) throws BoxException {
		return root.getMovie().getTrack(trackId).getMedia().getMediaInformation().getSampleTable().getSampleDescription()
				.getEntry(input).getDecoderSpecificInfo();
	}

	/**
	 * Returns this file's path for self-contained data and an absolute reference unchanged. A
	 * relative reference is joined to this file's directory, as in readSampleBytes.
	 */
	public final String resolveDataPath(DataEntryBox reference) throws BoxException {
		if (reference.isSelfContained()) {
			return getPath();
		}
		String path = new String(readDataReference(reference));
		if (new File(path).isAbsolute()) {
			return path;
		}
		File file = new File(getPath());
		String absolutePath = file.getAbsolutePath();
		String parent = absolutePath.substring(0, absolutePath.length() - file.getName().length());
		return new StringBuffer(String.valueOf(parent)).append(path).toString();
	}

	/**
	 * A track without a sync sample table treats every sample as sync.
	 */
	public final boolean isSyncSample(int trackId, int sampleIndex) throws BoxException {
		Mp4SampleTableBox sampleTable = root.getMovie().getTrack(trackId).getMedia().getMediaInformation()
				.getSampleTable();
		if (!sampleTable.hasSyncSamples()) {
			return true;
		}
		return sampleTable.getSyncSamples().isSync(sampleIndex);
	}

	public final int getSampleLength(int trackId, int sampleIndex) throws BoxException {
		return root.getMovie().getTrack(trackId).getMedia().getMediaInformation().getSampleTable().getSampleSizeBox()
				.getSampleSize(sampleIndex);
	}

	// Seconds since 1904-01-01, the epoch used by MP4 time fields.
	public final static long currentMp4Time() {
		return System.currentTimeMillis() / 1000L + 2082844800L;
	}

	/**
	 * Uses the parsed stream type when decoder info exists. Otherwise the listed visual sample
	 * types give 4, mp4a and .mp3 give 5, and anything else or an IOException gives 0;
	 * computeTrackPriority consumes these values.
	 */
	public final int getCodecKind(int trackId) {
		int kind = 0;
		try {
			MediaTrack track = readSampleEntry(trackId);
			if (track != null) {
				kind = track.getStreamType();
			} else {
				String type = getSampleType(trackId);
				if ("jpeg".equals(type) || "png ".equals(type) || "mp4v".equals(type) || "DIVX".equals(type)
						|| "HV60".equals(type) || "DX50".equals(type) || "s263".equals(type) || "h263".equals(type)
						|| "avc1".equals(type)) {
					kind = 4;
				} else if ("mp4a".equals(type) || ".mp3".equals(type)) {
					kind = 5;
				}
			}
		} catch (IOException e) {
			kind = 0;
		}
		return kind;
	}

	public final Mp4TrackBox getTrackBox(int trackId) throws BoxException {
		return root.getMovie().getTrack(trackId);
	}

	public final int getTrackCount() {
		return root.getMovie().getTrackCount();
	}

	public final Mp4TrackHeaderBox getTrackHeader(int trackId) throws BoxException {
		return root.getMovie().getTrack(trackId).getTrackHeader();
	}

	public final long getTrackHeaderDuration(int trackId) throws BoxException {
		return root.getMovie().getTrack(trackId).getTrackHeader().getDuration();
	}

	public final int getTrackHeaderId(int trackId) throws BoxException {
		return root.getMovie().getTrack(trackId).getTrackHeader().getId();
	}

	/**
	 * input counts from 1 and becomes a 0-based index into the first "mpod" reference. Returns 0
	 * when the track has no reference box or no mpod reference.
	 */
	public final int getObjectDescriptorRef(int trackId, int input) throws BoxException, IOException {
		int descriptorIndex = input - 1;
		if (!hasTrackReferences(trackId)) {
			return 0;
		}
		int count = getTrackReferenceCount(trackId);
		int found = 0;
		int foundIndex = 0;
		// found stops the loop at the first match, so later mpod references are ignored.
		for (int k = 0; found == 0 && k < count; k++) {
			if (getTrackReferenceType(trackId, k).equals("mpod")) {
				found = 1;
				foundIndex = k;
			}
		}
		if (found == 0) {
			return 0;
		}
		return getSampleIndexAt(trackId, foundIndex, descriptorIndex);
	}

	/**
	 * Parses the text after the last '#', trimmed and lower-cased, and passes it to
	 * findTrackOfType. A number picks that ordinal among all media tracks, a word picks the first
	 * track of that type, and word(n) picks the n-th. "a.mp4#2", "a.mp4#audio" and "a.mp4#id(3)"
	 * are accepted. "a.mp4#video(2", text after ')', or a result of 0 or less raise
	 * IllegalArgumentException.
	 */
	public final int parseTrackSpecifier(String path) throws IllegalArgumentException, BoxException {
		if (!isMp4Filename(path)) {
			throw new IllegalArgumentException();
		}
		String media = "media";
		int input = 1;
		int hashIndex = path.lastIndexOf('#');
		if (hashIndex >= 0) {
			String suffix = path.substring(hashIndex + 1).trim().toLowerCase();
			if (suffix.length() > 0) {
				try {
					input = Integer.parseInt(suffix);
				} catch (Exception e) {
					String typeName = suffix;
					int openParen = suffix.indexOf('(');
					if (openParen >= 0) {
						typeName = suffix.substring(0, openParen);
						int closeParen = suffix.indexOf(')', openParen);
						if (closeParen == -1) {
							throw new IllegalArgumentException();
						}
						if (closeParen < suffix.length() - 1) {
							throw new IllegalArgumentException();
						}
						String argument = suffix.substring(openParen + 1, closeParen);
						try {
							input = Integer.parseInt(argument);
						} catch (Exception e1) {
							throw new IllegalArgumentException();
						}
					}
					// An empty word, as in "#(2)", keeps the default "media".
					if (typeName.length() > 0) {
						media = typeName;
					}
				}
			}
		}
		int found = findTrackOfType(media, input);
		if (found <= 0) {
			throw new IllegalArgumentException();
		}
		return found;
	}

	/**
	 * getSampleTable here returns the track's reference box; this reads value second of reference
	 * first.
	 */
	public final int getSampleIndexAt(int trackId, int first, int second) throws BoxException {
		return root.getMovie().getTrack(trackId).getSampleTable().getReference(first).getValue(second);
	}

	public final int getTrackReferenceCount(int trackId) throws BoxException {
		return root.getMovie().getTrack(trackId).getSampleTable().getCount();
	}

	public final String getTrackReferenceType(int trackId, int input) throws BoxException {
		return root.getMovie().getTrack(trackId).getSampleTable().getReference(input).getName();
	}

	/**
	 * Maps codec kind and format to the bits findTrackOfType masks with. Kind 5 gives 1; kind 4
	 * gives 4 for format 108, 109 or 192 and 2 otherwise. Anything else gives 128, which matches
	 * no mask.
	 */
	private final int computeTrackPriority(int trackId) throws IOException, BoxException {
		int priority = 128;
		switch (getCodecKind(trackId)) {
		case 5:
			priority = 1;
			break;
		case 4:
			switch (getSampleFormatId(trackId)) {
			case 108:
			case 109:
			case 192:
				priority = 4;
				break;
			default:
				priority = 2;
				break;
			}
			break;
		default:
			break;
		}
		return priority;
	}

	/**
	 * Tries the four entry classes in this order and takes the first match. Any other first
	 * description leaves the size at 0 by 0.
	 */
	public final VideoSize getTrackDimensions(int trackId) throws BoxException {
		VideoSize size = new VideoSize(0, 0);
		SampleDescription description = getSampleEntryAt(trackId, 0);
		if (description instanceof Mp4VisualSampleEntry) {
			Mp4VisualSampleEntry visual = (Mp4VisualSampleEntry) description;
			size.set(visual.getWidth(), visual.getHeight());
		} else if (description instanceof Mp4H263SampleEntryS) {
			Mp4H263SampleEntryS h263Short = (Mp4H263SampleEntryS) description;
			size.set(h263Short.getWidth(), h263Short.getHeight());
		} else if (description instanceof Mp4H263SampleEntry) {
			Mp4H263SampleEntry h263 = (Mp4H263SampleEntry) description;
			size.set(h263.getWidth(), h263.getHeight());
		} else if (description instanceof Mp4AvcSampleEntry) {
			Mp4AvcSampleEntry avc = (Mp4AvcSampleEntry) description;
			size.set(avc.getWidth(), avc.getHeight());
		}
		return size;
	}

	/**
	 * True exactly when the sample table has composition offsets.
	 */
	public final boolean isTrackEnabled(int trackId) throws BoxException {
		return root.getMovie().getTrack(trackId).getMedia().getMediaInformation().getSampleTable().hasCompositionOffsets();
	}

	/**
	 * True exactly when the sample table has a degradation priority table.
	 */
	public final boolean isTrackInMovie(int trackId) throws BoxException {
		return root.getMovie().getTrack(trackId).getMedia().getMediaInformation().getSampleTable().hasPriorityBox();
	}

	public final boolean hasEditList(int trackId) throws BoxException {
		return root.getMovie().getTrack(trackId).getEditBox() != null;
	}

	public final boolean hasObjectDescriptorTrack() {
		return hasObjectDescriptor;
	}

	/**
	 * True exactly when the sample table has a sync sample table.
	 */
	public final boolean isSampleDependent(int trackId) throws BoxException {
		return root.getMovie().getTrack(trackId).getMedia().getMediaInformation().getSampleTable().hasSyncSamples();
	}

	public final boolean hasTrackReferences(int trackId) throws BoxException {
		return root.getMovie().getTrack(trackId).getSampleTable() != null;
	}

	/**
	 * Adds a signed delta to the track header duration and keeps the movie duration at the longest
	 * track. Growth past the movie duration raises it, and a shrink of a track that equalled the
	 * movie duration rescans all tracks. Example: with movie 1000 and tracks A 1000 and B 800, a
	 * delta of -300 on A gives A 700 and movie 800.
	 */
	public final void adjustTrackDuration(int trackId, long duration) throws BoxException {
		if (duration == 0L) {
			return;
		}
		MovieContainer movie = root.getMovie();
		MovieHeaderBox header = movie.getMovieHeader();
		Mp4TrackHeaderBox trackHeader = movie.getTrack(trackId).getTrackHeader();
		long total = header.getDuration();
		long trackDuration = trackHeader.getDuration();
		trackHeader.setDuration(trackDuration + duration);
		if (trackDuration + duration > total) {
			header.setDuration(trackDuration + duration);
		} else if (duration < 0L && trackDuration == total) {
			// The rescan runs after this track's header was already set, so it sees the new
			// length.
			int track = movie.nextTrack(0);
			long longest = 0L;
			while (track != 0) {
				long candidate = movie.getTrack(track).getTrackHeader().getDuration();
				if (longest < candidate) {
					longest = candidate;
				}
				track = movie.nextTrack(track);
			}
			header.setDuration(longest);
		}
	}

	/**
	 * Order matters: the header must be parsed before loadMetadata, which reads the object
	 * descriptor from the parsed tree.
	 */
	private final void loadFrom(DataInputStream input) throws IOException {
		this.input = input;
		closed = false;
		readHeader(this.input);
		metadata = loadMetadata();
	}

	/**
	 * Packs the int big-endian into four bytes and decodes them with the platform default charset;
	 * fourCcOf goes the other way.
	 */
	public static String intToFourCc(int value) {
		byte[] bytes = new byte[4];
		bytes[0] = (byte) (value >>> 24 & 0xff);
		bytes[1] = (byte) (value >>> 16 & 0xff);
		bytes[2] = (byte) (value >>> 8 & 0xff);
		bytes[3] = (byte) (value & 0xff);
		return new String(bytes);
	}

	/**
	 * Scans the parsed descriptor movie for any box with stream type 3.
	 */
	private final boolean hasSceneDescriptor(MovieBox movie) {
		for (int i = 0; i < movie.getBoxCount(); i++) {
			if (movie.getBox(i).getStreamType() == 3) {
				return true;
			}
		}
		return false;
	}

	public final boolean hasDataPath() {
		return filePath != null;
	}

	/**
	 * Compares the handler component type with one fixed code. countVideoTracks, countOtherTracks,
	 * nextFragment and nextSampleReader split tracks on this test.
	 */
	public final boolean isVideoTrack(int trackId) throws BoxException {
		return getHandlerType(trackId) == 1751740020;
	}

	/**
	 * Case-insensitive, and the extension may appear anywhere after index 0, not only at the end.
	 * So "clip.MP4#audio" passes, while ".mp4" fails both the length test and the index test.
	 */
	public static boolean isMp4Filename(String name) {
		if (name != null
				&& name.length() >= 5
				&& (name.toLowerCase().indexOf(".mp4") > 0 || name.toLowerCase().indexOf(".3gp") > 0
						|| name.toLowerCase().indexOf(".3g2") > 0 || name.toLowerCase().indexOf(".mov") > 0
						|| name.toLowerCase().indexOf(".m4a") > 0)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Resets the table before loading, so any earlier tree is discarded.
	 */
	public final void readHeader(DataInput input) throws IOException {
		root.reset();
		if (bufferSamples) {
			root.loadBuffered(input);
		} else {
			root.load(input);
		}
	}

	/**
	 * Applies to DIVX, HV60 and DX50 samples that open with 00 00 01 followed by a byte other than
	 * -74. It drops everything before the next 00 00 01 -74 sequence found from offset 4. Example:
	 * length 20 with that sequence at 8 gives a new 12-byte array. When nothing is dropped the
	 * same array is returned.
	 */
	public final byte[] stripStartCodes(int trackId, byte[] bytes, int length) {
		byte[] result = bytes;
		try {
			String type = getSampleType(trackId);
			if (("DIVX".equals(type) || "HV60".equals(type) || "DX50".equals(type)) && length >= 4) {
				int start = 0;
				if (bytes[0] == 0 && bytes[1] == 0 && bytes[2] == 1 && bytes[3] != -74) {
					for (start = 4; start + 4 < length; start++) {
						if (bytes[start] == 0 && bytes[start + 1] == 0 && bytes[start + 2] == 1
								&& bytes[start + 3] == -74) {
							break;
						}
					}
				}
				// If the scan ran out without a match, start+4 is no longer below length and the
				// input is returned unchanged.
				if (start != 0 && start + 4 < length) {
					int newLength = length - start;
					result = new byte[newLength];
					System.arraycopy(bytes, start, result, 0, newLength);
				}
			}
		} catch (IOException e) {
			result = bytes;
		}
		return result;
	}

	/**
	 * Adds a new URL data entry to the track's data reference box and returns what addEntry
	 * reports for it.
	 */
	public final int appendSample(int trackId, int first, int second, byte[] bytes, int length) throws BoxException {
		DataEntryUrlBox urlBox = new DataEntryUrlBox();
		urlBox.setEntry(first, second, bytes, length);
		return root.getMovie().getTrack(trackId).getMedia().getMediaInformation().getDataInformation()
				.getDataReference().addEntry(urlBox);
	}

	/**
	 * Adds a new edit box whose list has entry input's segment duration set to 0. It then
	 * subtracts the track's whole header duration, leaving the track at 0 and rescanning the movie
	 * duration if this track was the longest.
	 */
	public final void setSampleToChunk(int trackId, int input) throws BoxException {
		Mp4TrackBox track = root.getMovie().getTrack(trackId);
		EditBox editBox = new EditBox();
		EditListBox editList = new EditListBox();
		editList.setSegmentDuration(input, 0);
		editBox.setEditList(editList);
		track.addEditBox(editBox);
		adjustTrackDuration(trackId, -track.getTrackHeader().getDuration());
	}

	/**
	 * Updates durations before recording the edit entry, and requires an edit box such as the one
	 * setSampleToChunk adds.
	 */
	public final int addSampleWithDuration(int trackId, long duration, int size, double field) throws BoxException {
		Mp4TrackBox track = root.getMovie().getTrack(trackId);
		adjustTrackDuration(trackId, duration);
		return track.getEditBox().getEditList().addEntry(duration, size, field);
	}

	/**
	 * Replaces the track's media header with a new hint media header built from the arguments.
	 */
	public final void setVideoSampleInfo(int trackId, int value, short first, short second, int third, int fourth,
			int fifth) throws BoxException {
		Mp4HintMediaHeaderBox header = new Mp4HintMediaHeaderBox();
		header.init(value, first, second, third, fourth, fifth);
		root.getMovie().getTrack(trackId).getMedia().getMediaInformation().setMediaHeader(header);
	}

	public final void addDescriptor(short type, byte[] data, int offset) throws BoxException {
		MovieContainer movie = root.getMovie();
		UserDataBox userData;
		if (movie.getUserDataCount() < 1) {
			userData = new UserDataBox();
			movie.addUserData(userData);
		} else {
			userData = movie.getUserData(0);
		}
		CopyrightBox copyright = new CopyrightBox();
		copyright.setContent(type, data, offset);
		userData.addCopyright(copyright);
	}

	/**
	 * Replaces the track's media header with a null media header box built from the arguments.
	 */
	public final void setSampleGroup(int trackId, int input, int roll) throws BoxException {
		Mp4NullMediaHeaderBox header = new Mp4NullMediaHeaderBox();
		header.init(input, roll);
		root.getMovie().getTrack(trackId).getMedia().getMediaInformation().setMediaHeader(header);
	}

	/**
	 * Replaces the movie's object descriptor with a new one holding the given data.
	 */
	public final void addUserData(byte[] data, int offset, int first, int second) throws BoxException {
		Mp4IodsBox descriptor = new Mp4IodsBox();
		descriptor.init(first, second);
		descriptor.setData(data, offset);
		root.getMovie().setObjectDescriptor(descriptor);
	}

	/**
	 * Picks the description class from the media kind, checked in order: hint, then video, then
	 * audio, else subtitle. Video uses an AVC entry when the track's format ID is 127, reading
	 * parameter sets from its decoder config. track is read only on the video path, so other kinds
	 * accept null. Returns what addEntry reports.
	 */
	public final int addSampleEntry(int trackId, short type, byte[] data, int dataLength, String name, int extra,
			MediaTrack track) throws BoxException {
		Mp4MediaInformationBox mediaInfo = root.getMovie().getTrack(trackId).getMedia().getMediaInformation();
		SampleDescription description;
		if (mediaInfo.isHint()) {
			description = new Mp4RtpSampleDescriptionBox(name);
			description.setDecoderSpecificInfo(type, data, dataLength);
		} else if (mediaInfo.isVideo()) {
			if (track.getFormatId() == 127) {
				TrackBox details = track.getDetails();
				AvcDecoderConfig avcConfig = (AvcDecoderConfig) details.getSampleEntry();
				SequenceParameterSet seqParams = avcConfig.getSequenceParams();
				PictureParameterSet picParams = avcConfig.getPictureParams();
				// getTime is narrowed to int here.
				int time = (int) details.getTime();
				description = new Mp4AvcSampleEntry(type, extra, seqParams.getFirst(), seqParams.getSecond(),
						picParams.getFirst(), picParams.getSecond(), time);
			} else {
				description = new Mp4VisualSampleEntry(type, data, dataLength, extra);
			}
		} else if (mediaInfo.isAudio()) {
			description = new Mp4AudioSampleEntry(type, data, dataLength, extra);
		} else {
			description = new Mp4SubtitleSampleEntry();
			description.setDecoderSpecificInfo(type, data, dataLength);
		}
		return mediaInfo.getSampleTable().getSampleDescription().addEntry(description);
	}

	/**
	 * Replaces the media header with a sound media header whose second argument is 0.
	 */
	public final void setSyncSample(int trackId, int input) throws BoxException {
		Mp4SoundMediaHeaderBox header = new Mp4SoundMediaHeaderBox();
		header.init(input, 0);
		root.getMovie().getTrack(trackId).getMedia().getMediaInformation().setMediaHeader(header);
	}

	/**
	 * Builds a complete, empty track box tree from TrackInfo and adds it to the current movie, so
	 * addMovieHeader must have installed one. Tables are created with zero entries. Composition
	 * offset, degradation priority and shadow sync tables are created only when their flags are
	 * set.
	 */
	public final void addTrack(TrackInfo info) throws BoxException {
		long creationTime = currentMp4Time();
		MovieContainer movie = root.getMovie();
		MovieHeaderBox header = movie.getMovieHeader();
		// Keeps the movie's next free track ID above every added ID: next 3 with new ID 5 gives 6,
		// while next 7 stays 7.
		if (header.getNextTrackId() <= info.trackId) {
			header.setNextTrackId(info.trackId + 1);
		}
		Mp4TrackBox track = new Mp4TrackBox();
		track.addTrackHeader(new Mp4TrackHeaderBox(creationTime, info.trackId, info.hdlrComponentType));
		movie.addTrack(track);
		Mp4MediaBox media = new Mp4MediaBox();
		track.addMedia(media);
		MediaHeaderBox mediaHeader = new MediaHeaderBox();
		mediaHeader.initialize(info.mdhdVersion, ArrayUtils.toMp4Time(info.mdhdCreationTime),
				ArrayUtils.toMp4Time(info.mdhdModificationTime), info.mdhdTimescale, info.mdhdDuration,
				info.mdhdLanguage);
		media.setMediaHeader(mediaHeader);
		HandlerBox handler = new HandlerBox();
		handler.setHandler(info.hdlrVersion, info.hdlrComponentType, info.hdlrName, info.hdlrLen);
		media.setHandler(handler);
		Mp4MediaInformationBox mediaInfo = new Mp4MediaInformationBox();
		media.setMediaInformation(mediaInfo);
		DataInformationBox dataInfo = new DataInformationBox();
		mediaInfo.setDataInformation(dataInfo);
		DataReferenceBox dataRef = new DataReferenceBox();
		dataRef.setVersion(info.drefVersion);
		dataInfo.setDataReference(dataRef);
		Mp4SampleTableBox sampleTable = new Mp4SampleTableBox();
		mediaInfo.setSampleTable(sampleTable);
		Mp4SampleDescriptionBox sampleDesc = new Mp4SampleDescriptionBox();
		sampleDesc.setVersion(info.stsdVersion);
		sampleTable.setSampleDescription(sampleDesc);
		SampleSizeBox sizes = new SampleSizeBox();
		sizes.init(info.stszVersion, 0);
		sampleTable.setSampleSize(sizes);
		TimeToSampleBox timeToSample = new TimeToSampleBox();
		timeToSample.init(info.sttsVersion, 0);
		sampleTable.setTimeToSample(timeToSample);
		if (info.hasCtts) {
			CompositionOffsetBox offsets = new CompositionOffsetBox();
			offsets.init(info.cttsVersion, 0);
			sampleTable.setCompositionOffsets(offsets);
		}
		SampleToChunkBox sampleToChunk = new SampleToChunkBox();
		sampleToChunk.init(info.stscVersion, 0);
		sampleTable.setSampleToChunk(sampleToChunk);
		ChunkOffsetBox chunkOffsets = new ChunkOffsetBox();
		chunkOffsets.init(info.stcoVersion, 0);
		sampleTable.setChunkOffsets(chunkOffsets);
		SyncSampleBox syncSamples = new SyncSampleBox();
		syncSamples.init(info.stssVersion, 0);
		sampleTable.setSyncSample(syncSamples);
		if (info.hasStdp) {
			DegradationPriorityBox priority = new DegradationPriorityBox();
			priority.init(info.stdpVersion, 0);
			sampleTable.setDegradationPriority(priority);
		}
		if (info.hasStsh) {
			ShadowSyncBox shadow = new ShadowSyncBox();
			shadow.init(info.stshVersion, 0);
			sampleTable.setShadowSync(shadow);
		}
	}

	/**
	 * Checks that the reference box exists and that reference index first is in range, with a
	 * message for each; second is passed through unchecked.
	 */
	public final int getTrackReferenceTrack(int trackId, int first, int second) throws BoxException {
		Mp4TrackReferenceBox references = root.getMovie().getTrack(trackId).getSampleTable();
		if (references == null) {
			throw new BoxException("Track Reference does not exist");
		} else if (references.getCount() <= first) {
			throw new BoxException("Track Reference Type does not exist");
		}
		return references.getReference(first).getValue(second);
	}

	/**
	 * Creates the reference box on first use and returns the new reference's index, which is 0 for
	 * the first one.
	 */
	public final int addTrackReference(int trackId, String reference) throws BoxException {
		Mp4TrackBox track = root.getMovie().getTrack(trackId);
		Mp4TrackReferenceBox references = track.getSampleTable();
		if (references == null) {
			references = new Mp4TrackReferenceBox();
			track.addTrackReference(references);
		}
		references.addReference(new Mp4ReferenceBox(reference));
		return references.getCount() - 1;
	}

	public final void setCompositionOffsets(int trackId, int input) throws BoxException {
		Mp4VideoMediaHeaderBox header = new Mp4VideoMediaHeaderBox();
		header.init(input, 1);
		root.getMovie().getTrack(trackId).getMedia().getMediaInformation().setMediaHeader(header);
	}

	/**
	 * One handler type gets an AudioSampleStream; every other type gets a plain TrackInputStream.
	 */
	public final TrackInputStream openTrackReader(int trackId) throws BoxException {
		TrackInputStream trackReader;
		getTrackHeaderId(trackId);
		if (getHandlerType(trackId) == 1868854125) {
			trackReader = new AudioSampleStream(this, trackId);
		} else {
			trackReader = new TrackInputStream(this, trackId);
		}
		return trackReader;
	}

	/**
	 * Same handler split as openTrackReader: FragmentFrameReader for that type, FrameReader
	 * otherwise.
	 */
	public final FrameReader openFragmentReader(int trackId) throws IOException {
		if (getHandlerType(trackId) == 1868854125) {
			return new FragmentFrameReader(this, trackId);
		}
		return new FrameReader(this, trackId);
	}

	/**
	 * Advances trackCursor past video tracks and opens a fragment reader on the next other track.
	 * At the end it returns null and leaves the cursor at 0, so the following call starts over
	 * from the first track.
	 */
	public final FrameReader nextFragment() throws IOException {
		FrameReader frameReader;
		do {
			trackCursor = getNextTrack(trackCursor);
			if (trackCursor == 0) {
				frameReader = null;
				return frameReader;
			}
		} while (isVideoTrack(trackCursor));
		frameReader = openFragmentReader(trackCursor);
		return frameReader;
	}

	/**
	 * Mirror of nextFragment over video tracks only, with its own cursor.
	 */
	public final TrackInputStream nextSampleReader() throws IOException, BoxException {
		TrackInputStream sampleReader;
		do {
			typedTrackCursor = getNextTrack(typedTrackCursor);
			if (typedTrackCursor == 0) {
				sampleReader = null;
				return sampleReader;
			}
		} while (!isVideoTrack(typedTrackCursor));
		sampleReader = openSampleReader(typedTrackCursor);
		return sampleReader;
	}

	public final void readFrom(RandomAccessFile file) throws IOException, BoxException {
		root.readFrom(file);
	}

	public final TrackInputStream openSampleReader(int trackId) throws IOException, BoxException {
		return new TrackInputStream(this, trackId);
	}

	/**
	 * Loads lazily and caches the result. Any exception caches null, so the next call tries again.
	 */
	public final byte[] getMetadata() {
		try {
			if (metadata == null) {
				metadata = loadMetadata();
			}
		} catch (Exception e) {
			metadata = null;
		}
		return metadata;
	}

	/**
	 * Parses the object descriptor bytes as a MovieBox. Each slot entry is replaced by the
	 * MediaTrack that readSampleWithMeta gives for the track ID the slot holds. A null entry
	 * raises BoxException, and any other entry that is not a slot makes the whole result null.
	 */
	public final MovieBox loadMovieBox() throws BoxException, IOException {
		byte[] bytes;
		bytes = getUserData();
		if (bytes == null) {
			return null;
		} else {
			try {
				MovieBox movie = new MovieBox(bytes);
				int count = movie.getBoxCount();
				for (int i = 0; i < count; i++) {
					MediaTrack track = movie.getBox(i);
					if (track instanceof ItemSlot) {
						movie.setBox(i, readSampleWithMeta(((ItemSlot) track).getSlot()));
					} else {
						if (track instanceof MediaTrack) {
							return null;
						}
						throw new BoxException();
					}
				}
				return movie;
			} catch (BitStreamException ex) {
				throw new BoxException(ex.toString());
			}
		}
	}

	/**
	 * Resets hasObjectDescriptor before deciding, so a movie without a descriptor clears a flag
	 * left by an earlier load.
	 */
	private final byte[] loadMetadata() throws BoxException, IOException {
		MovieBox movie = loadMovieBox();
		hasObjectDescriptor = false;
		if (movie == null) {
			return null;
		} else if (hasSceneDescriptor(movie)) {
			hasObjectDescriptor = true;
		}
		return movie.getBytes();
	}

	/**
	 * Clears iteration and handler state only; the box tree and cached metadata are kept.
	 */
	public final void reset() throws IOException {
		readCounts.clear();
		handlers.clear();
		trackCursor = 0;
		typedTrackCursor = 0;
	}

	/**
	 * Discards the current tree and installs a new movie whose header starts with duration 0;
	 * tracks are then added with addTrack.
	 */
	public final void addMovieHeader(int version, Date creation, Date modification, int timescale) throws BoxException {
		if (keepTimes) {
			root.reset();
		} else {
			root.reset();
		}
		MovieContainer movie = new MovieContainer();
		MovieHeaderBox header = new MovieHeaderBox();
		header.initialize(version, ArrayUtils.toMp4Time(creation), ArrayUtils.toMp4Time(modification), timescale, 0L);
		movie.setMovieHeader(header);
		root.setMovie(movie);
	}

	public final void appendTo(RandomAccessFile file) throws IOException, BoxException {
		root.appendTo(file);
	}

	/**
	 * Applies the difference between the new and old segment duration before storing the new one,
	 * so old 400 and new 600 adjusts the track by 200. Requires an edit box.
	 */
	public final void setSampleOffset(int trackId, int input, long duration) throws BoxException {
		EditListBox editList = root.getMovie().getTrack(trackId).getEditBox().getEditList();
		adjustTrackDuration(trackId, duration - editList.getSegmentDuration(input));
		editList.setSegmentDuration(input, duration);
	}

	/**
	 * Sets the value directly, with no check against track durations.
	 */
	public final void setMovieDuration(long duration) {
		root.getMovie().getMovieHeader().setDuration(duration);
	}

	/**
	 * Adds the change in the sample's time-to-sample duration to the media duration, so 1000 to
	 * 1200 adds 200. Only tracks without an edit list pass the change on to the track and movie
	 * headers. The old value is read before it is overwritten.
	 */
	public final void setSampleSizeEntry(int trackId, int sampleIndex, int duration, int none) throws BoxException {
		Mp4MediaBox media = root.getMovie().getTrack(trackId).getMedia();
		MediaHeaderBox mediaHeader = media.getMediaHeader();
		TimeToSampleBox timeToSample = media.getMediaInformation().getSampleTable().getTimeToSample();
		long delta = duration - timeToSample.getSampleDuration(sampleIndex);
		if (delta != 0L) {
			mediaHeader.setDuration(delta + mediaHeader.getDuration());
			if (!hasEditList(trackId)) {
				updateTrackDuration(trackId);
			}
		}
		timeToSample.setSampleDuration(sampleIndex, duration);
	}

	/**
	 * Converts media duration into the movie timescale, rounding up: 100001 at 48000 with a movie
	 * timescale of 600 gives ceil(1250.0125) = 1251. A media timescale of zero or less leaves
	 * everything unchanged.
	 */
	public final void updateTrackDuration(int trackId) throws BoxException {
		MovieContainer movie = root.getMovie();
		MovieHeaderBox header = movie.getMovieHeader();
		Mp4TrackBox track = movie.getTrack(trackId);
		Mp4TrackHeaderBox trackHeader = track.getTrackHeader();
		MediaHeaderBox mediaHeader = track.getMedia().getMediaHeader();
		long mediaDuration = mediaHeader.getDuration();
		int mediaTimescale = mediaHeader.getTimescale();
		if (mediaTimescale <= 0) {
			return;
		}
		double ratio = (double) header.getTimescale() / mediaTimescale;
		long newDuration = (long) Math.ceil(mediaDuration * ratio);
		long headerDuration = header.getDuration();
		long trackDuration = trackHeader.getDuration();
		trackHeader.setDuration(newDuration);
		if (newDuration > headerDuration) {
			header.setDuration(newDuration);
		} else if (newDuration < headerDuration && trackDuration == headerDuration) {
			int candidate = movie.nextTrack(0);
			long longest = 0L;
			while (candidate != 0) {
				long other = movie.getTrack(candidate).getTrackHeader().getDuration();
				if (longest < other) {
					longest = other;
				}
				candidate = movie.nextTrack(candidate);
			}
			header.setDuration(longest);
		}
	}

	/**
	 * Packs the first four bytes of the default-charset encoding big-endian; shorter strings throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public static int fourCcOf(String s) {
		byte[] bytes = s.getBytes();
		return (bytes[0] << 24) + (bytes[1] << 16) + (bytes[2] << 8) + bytes[3];
	}

	public final boolean isBufferingSamples() {
		return bufferSamples;
	}

	public final boolean isKeepingTimes() {
		return keepTimes;
	}
}
