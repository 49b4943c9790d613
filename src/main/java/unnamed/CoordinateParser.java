package unnamed;

/**
 * What is known of a media file: its media type (1 movie or sound, 3 image, 0 unknown), its
 * duration in milliseconds, and the object type indication and stream type of its first stream.
 * An image is known by its name and is shown for no time of its own; an MP4 file is read through
 * Mp4File, another stream file through the TrackReader that reads its kind. A file that cannot be read gives 0 for all, which MediaTimingElement takes as an intrinsic
 * duration of 0.
 */
public class CoordinateParser {

    private static final String[] imageTypes = {".jpg", ".jpeg", ".png", ".gif", ".bmp"};
    // object type indication of each image type: JPEG, PNG, none for the others
    private static final int[] imageObjectTypes = {0x6C, 0x6C, 0x6D, 0, 0};

    private int mediaType = 0;
    private long duration = 0L;
    private int objectType = 0;
    private int streamType = 0;

    public CoordinateParser(String src) {
	if (src == null)
	    return;
	String name = src.toLowerCase();
	for (int i = 0; i < imageTypes.length; i++) {
	    if (name.endsWith(imageTypes[i])) {
		mediaType = 3;
		objectType = imageObjectTypes[i];
		streamType = 4;
		return;
	    }
	}
	try {
	    if (!Mp4File.isMp4Filename(src)) {
		TrackReader reader = TrackReader.open(src);
		if (reader != null) {
		    objectType = reader.getStreamLevel();
		    streamType = reader.getStreamType();
		    duration = reader.getLength();
		    mediaType = 1;
		    reader.close();
		}
		return;
	    }
	    Mp4File file = new Mp4File(src);
	    try {
		int track = file.getNextTrack(0);
		if (track > 0) {
		    MediaTrack entry = file.readSampleEntry(track);
		    if (entry != null) {
			objectType = entry.getFormatId();
			streamType = entry.getStreamType();
		    }
		}
		if (file.getMovieTimeScale() > 0)
		    duration = file.getMovieDuration() * 1000L / file.getMovieTimeScale();
		mediaType = 1;
	    } finally {
		file.close();
	    }
	} catch (Exception e) {
	    // not a media file read here: nothing is known of it
	}
    }

    public final int getMediaType() {
	return mediaType;
    }

    public final long getDuration() {
	return duration;
    }

    public final int getObjectTypeIndication() {
	return objectType;
    }

    public final int getStreamType() {
	return streamType;
    }
}
