package unnamed;

import java.awt.Dimension;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.Hashtable;

import javax.swing.ImageIcon;

/**
 * Utility to read Mpeg4 media files
*/
public class MediaTrackFile
	{
	/**
	 * Cache of containers keyed by File. This class only adds entries, so each cached container
	 * and its parser stay reachable.
	 */
	private static Hashtable instances = new Hashtable();
	/**
	 * The per-track arrays below are indexed by track index (0 to trackCount-1), not by track id.
	 * All of them stay null when the file has no tracks.
	 */
	private TrackBox[] trackHeaders;
	private ImageIcon[] icons;
	private VideoSize[] sizes;
	private MediaTrack[] trackInfos;
	private int trackCount;
	private Hashtable trackIndexMap;
	private int[] trackIds;
	private Mp4File fileParser;
	private FrameReader[] sampleReaders;
	private AvcSample[] chunkCache;
/**
 * Create new instance with referenced file name
 * @param fh media file
 * @exception java.lang.Exception
 */
public MediaTrackFile(File fh) throws Exception
	{
	if (!fh.exists())
		throw new IOException("file does not exist");

	fileParser = new Mp4File(fh.getAbsolutePath());
	initialize();
	}
/**
 * Calculate duration for a given track
 * @param trackIndex int
 * @return long
 * @exception java.lang.Exception
 */
public final long getTrackDuration(int trackIndex) throws Exception
	{
	if (!isValidTrack(trackIndex))
		throw new IllegalArgumentException("invalid track number");

	return fileParser.getTrackDuration(trackIds[trackIndex]);
	}
public final void finalize() throws java.lang.Throwable 
	{
	super.finalize();
	try{
		// Close errors are ignored so that finalization always completes.
		fileParser.close();
		}
	catch(Exception e){}
	}
/**
 * Factory method to retrieve container for media tracks.  Returns either a
 * reference to an existing container if one has been previously created
 * from the same file reference, or a newly created and cached container.
 * @param fh media file
 * @return MediaTrackFile
 * @exception java.lang.Exception
 */
public static MediaTrackFile open(File fh) throws Exception
	{
	if (fh.exists() == false)
		throw new IllegalArgumentException("file does not exist");

	// File equality compares path names as written, so two differently written paths to one file
	// give two separate containers.
	MediaTrackFile mt = (MediaTrackFile)instances.get(fh);
	if (mt == null) {
		mt = new MediaTrackFile(fh);
		instances.put(fh, mt);
		}
	return mt;
	}
/**
 * Read and decode header for a given track
 * @param trackIndex int
 * @return TrackBox
 * @exception java.lang.Exception
 */
private final TrackBox loadTrackBox(int trackIndex) throws Exception
	{
	return readTrackInfo(trackIndex).getDetails();
	}
/**
 * Get image data
 * @param trackIndex int
 * @return VideoSize Object containing image size data
 * @exception java.lang.Exception
 */
public final VideoSize getTrackImage(int trackIndex) throws Exception
	{
	if (!isValidTrack(trackIndex))
		throw new IllegalArgumentException("invalid track number");

	// The header is loaded before the size cache is checked, so it is present for
	// decodeTrackImage.
	if (trackHeaders[trackIndex] == null)
		trackHeaders[trackIndex] = loadTrackBox(trackIndex);

	if (sizes[trackIndex] != null)
		return sizes[trackIndex];

	// Types other than 1 and 3 return null. A failed decode also leaves the cached size null, so
	// the decode is tried again on the next call.
	switch (getTrackType(trackIndex)) {
		case 1:
			return decodeTrackImage(trackIndex, trackHeaders[trackIndex]);
		case 3:
			return loadImage(trackIndex);
		}
	return null;
	}
/**
 * Load media track metadata
 * @param trackIndex int
 * @return MediaTrack
 * @exception java.lang.Exception
 */
private final MediaTrack readTrackInfo(int trackIndex) throws Exception
	{
	if (trackInfos[trackIndex] != null)
		return trackInfos[trackIndex];

	trackInfos[trackIndex] = fileParser.readSampleEntry(trackIds[trackIndex]);
	return trackInfos[trackIndex];
	}
/**
 * Static method to return filename in normal form
 * @param fname String path/name to normalize
 * @return the normalized name
 * @exception java.lang.Exception
 */
public static String normalizePath(String fname) throws Exception
	{
	return Mp4File.stripFragmentSuffix(fname);
	}
/**
 * Return the bytes vector representation for the initial fragment for a given track.
 * @param trackIndex int
 * @return byte[] bytes for initial fragment
 * @exception java.lang.Exception
 */
private final byte[] readFirstChunkBytes(int trackIndex) throws Exception
	{
	// The first frame is read from the shared sample reader and cached, so later reads from that
	// reader start after it.
	if (chunkCache[trackIndex] != null)
		return chunkCache[trackIndex].getData();

	FrameReader sr = getSampleReader(trackIndex);
	chunkCache[trackIndex] = sr.readNextFrame();
	return chunkCache[trackIndex].getData();
	}
/**
 * Read all data of a given track and decode it as an image.
 * @param trackIndex int
 * @return boolean true on success, false on error
 */
private final boolean decodeIcon(int trackIndex)
	{
	boolean result = false;
	FrameReader sr = null;
	try {
		// A separate reader is opened here so that reading the whole track does not advance the
		// shared reader from getSampleReader.
		sr = fileParser.openFragmentReader(trackIds[trackIndex]);
		// The buffer is sized from the chunk lengths. If the frames together exceed it, arraycopy
		// throws and the method returns false.
		int len = (int)getTrackByteLength(trackIndex);
		byte[] track = new byte[len];
		int pos = 0;
		AvcSample es = sr.readNextFrame();
		while (es != null) {
			byte[] ea = es.getData();
			System.arraycopy(ea, 0, track, pos, ea.length);
			es = sr.readNextFrame();
			pos += ea.length;
			}
		icons[trackIndex] = new ImageIcon(track);
		sizes[trackIndex] = new VideoSize(icons[trackIndex].getIconWidth(), icons[trackIndex].getIconHeight());
		// Set before close, so a failure in close still reports success.
		result = true;
		}
	catch(Exception e) {}
	finally {
		if (sr != null) {
			try {
				sr.close();
				}
			catch(Exception e) {}
			}
		}
	return result;
	}
/**
 * Determine type of media track
 * @param trackIndex int track id
 * @return int ID (0=unknown, 1=video, 2=sound, 3=image)
 */
public final int getTrackType(int trackIndex)
	{
	// Any failure, including an invalid index, yields 0 instead of an exception.
	int result = 0;
	try {
		int major = getTrackMajorType(trackIndex);
		int minor = getTrackSubtype(trackIndex);
		switch(major) {
			// Major type 4 maps to 3 only for subtypes 108, 109 and 192. Every other subtype under
			// 4 maps to 1.
			case 4:
				switch(minor) {
					case 108:
					case 109:
					case 192:
						result = 3;
						break;
					default:
						result = 1;
					break;
					}
				break;
			case 5:
				result = 2;
				break;
			}
		}
	catch(Throwable e) {}
	return result;
	}
/**
 * Get track sub type code
 * @param trackIndex int
 * @return int
 * @exception java.lang.Exception
 */
public final int getTrackSubtype(int trackIndex) throws Exception
	{
	if (!isValidTrack(trackIndex))
		throw new IllegalArgumentException("invalid track number");

	if (trackHeaders[trackIndex] == null)
		trackHeaders[trackIndex] = loadTrackBox(trackIndex);

	return trackHeaders[trackIndex].getObjectType();
	}
/**
 * Get track major type code
 * @param trackIndex int
 * @return int
 * @exception java.lang.Exception
 */
public final int getTrackMajorType(int trackIndex) throws Exception
	{
	if (!isValidTrack(trackIndex))
		throw new IllegalArgumentException("invalid track number");

	if (trackHeaders[trackIndex] == null)
		trackHeaders[trackIndex] = loadTrackBox(trackIndex);

	return trackHeaders[trackIndex].getStreamType();
	}
/**
 * Return index for track based on name string
 * @param name String
 * @return int the index or -1 if the name does not resolve to a valid track
 * for this MediaTrackFile instance
 * @exception java.lang.Exception
 */
public final int findTrackIndex(String name) throws Exception
	{
	return lookupTrackIndex(fileParser.parseTrackSpecifier(name));
	}
/**
 * Return index for track based on track ID
 * @param trackId int the track id
 * @return the index or -1 if the id is not found for this MediaTrackFile instance
 */
public final int lookupTrackIndex(int trackId)
	{
	Integer index = (Integer)trackIndexMap.get(new Integer(trackId));
	if (index == null)
		return -1;

	return index.intValue();
	}
/**
 * Retrieve or create sample reader for referenced track
 * @param trackIndex int the track number
 * @return mpeg reader
 * @exception java.lang.Exception
 */
private final FrameReader getSampleReader(int trackIndex) throws Exception
	{
	if (sampleReaders[trackIndex] != null)
		return sampleReaders[trackIndex];

	sampleReaders[trackIndex] = fileParser.openFragmentReader(trackIds[trackIndex]);
	return sampleReaders[trackIndex];
	}
/**
 * Return image data for a given track
 * @param trackIndex int the track number
 * @return VideoSize data
 */
private final VideoSize loadImage(int trackIndex)
	{
	decodeIcon(trackIndex);
	return sizes[trackIndex];
	}
/**
 * Setup fields
 * @exception java.lang.Exception
 */
private final void initialize() throws Exception
	{
	// With no tracks the arrays stay null. isValidTrack then rejects every index, so the guarded
	// accessors throw before touching them.
	trackCount = fileParser.countTracks();
	if (trackCount <= 0)
		return;

	trackHeaders = new TrackBox[trackCount];
	icons = new ImageIcon[trackCount];
	sizes = new VideoSize[trackCount];
	trackInfos = new MediaTrack[trackCount];
	sampleReaders = new FrameReader[trackCount];
	chunkCache = new AvcSample[trackCount];

	trackIds = new int[trackCount];
	trackIndexMap = new Hashtable(89);

	// Track ids are walked from 0 until the parser returns a non-positive id. For ids 1, 2 and 5,
	// trackIds becomes {1, 2, 5} and the map holds 1→0, 2→1 and 5→2.
	int id = fileParser.getNextTrack(0);
	int idx = 0;
	while (id > 0) {
		trackIds[idx] = id;
		trackIndexMap.put(new Integer(id), new Integer(idx));
		id = fileParser.getNextTrack(id);
		++idx;
		}
	}
/**
 * Determine if a given name is supported for this reader
 * @param name String to test
 * @return true if the name is supported
 */
public static boolean isSupportedPath(String name)
	{
	return Mp4File.isMp4Filename(name);
	}
/**
 * Determine if indicated track id is valid for this object
 * @param tnum track id
 * @return boolean true if track id is within range
 */
public final boolean isValidTrack(int tnum)
	{
	// Checks an index into the per-track arrays, not a track id.
	return (tnum >= 0 && tnum < trackCount);
	}
/**
 * Calculate track sample size (bytes)
 * @param trackIndex int
 * @return long the size
 */
public final long getTrackByteLength(int trackIndex) throws Exception
	{
	if (!isValidTrack(trackIndex))
		throw new IllegalArgumentException("invalid track number");

	// Summed as a long so large totals do not overflow. decodeIcon narrows the result back to int.
	long result = 0;
	FrameReader sr = getSampleReader(trackIndex);
	int cnt = sr.getChunkCount();
	for (int i=0;i < cnt; ++i)
		result += sr.getChunkLength(i);
	return result;
	}
/**
 * Decode image data for a given track
 * @param trackIndex int
 * @param track media track metadata
 * @return VideoSize Object containing image size information
 */
private final VideoSize decodeTrackImage(int trackIndex, TrackBox track) throws Exception
	{
	Object[] obj = null;

	SampleEntry ms = track.getSampleEntry();
	// MPEG-4 visual (object type 32): the decoder specific info is a visual object sequence header.
	// One that does not read as such (no visual object after it) gives no size.
	Object vs = null;
	try {
		if (track.getObjectType() == 32)
			vs = track.getDescriptor();
		}
	catch(BitStreamException e) {}
	if (vs instanceof SampleEntry) {
		ImageDescription id = ((SampleEntry)vs).getVisualObject().getImageDescription();
		if (id != null) {
			DescriptorProperties dp = id.getPayload();
			// When the header holds the video object layer, no frame decode is needed: the size is
			// the one the track's sample entry states, without reading any sample data.
			if (dp.isAbsent() == false) {
				sizes[trackIndex] = fileParser.getTrackDimensions(trackIds[trackIndex]);
				}
			else {
				try {
					// header bytes followed by the first chunk form a decodable frame
					byte[] ma = ms.getHeaderBytes();
					byte[] fc = readFirstChunkBytes(trackIndex);
					// Example: 20 header bytes and a 1000-byte chunk give a 1020-byte buffer, with
					// the chunk starting at offset 20.
					byte[] ba = new byte[ma.length + fc.length];
					System.arraycopy(ma, 0, ba, 0, ma.length);
					System.arraycopy(fc, 0, ba, ma.length, fc.length);

					ByteArrayInputStream bai = new ByteArrayInputStream(ba);
					obj = Mpeg4FrameDecoder.decodeFirstFrame(bai);
					bai.close();

					// Element 0 of the decoder result holds the frame size and element 1 the icon.
					// Any failure leaves the size null.
					sizes[trackIndex] = new VideoSize(((Dimension)obj[0]).width, ((Dimension)obj[0]).height);
					icons[trackIndex] = (ImageIcon)obj[1];
					}
				catch(Exception e) {}
				}
			}
		}
	return sizes[trackIndex];
	}
/**
 * Get track time scale
 * @param trackIndex int
 * @return int
 * @exception java.lang.Exception
 */
public final int getTrackTimescale(int trackIndex) throws Exception
	{
	if (!isValidTrack(trackIndex))
		throw new IllegalArgumentException("invalid track number");

	return fileParser.getTimeScale(trackIds[trackIndex]);
	}
}
