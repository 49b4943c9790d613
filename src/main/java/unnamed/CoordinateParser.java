package unnamed;

/**
 * What is known of a media file from its name: its media type (3 image, 0 unknown) and its
 * duration in milliseconds. An image is shown for no time of its own; a file of a type not known
 * here gives 0 for both, which MediaElement3 takes as an intrinsic duration of 0.
 */
public class CoordinateParser {

    private static final String[] imageTypes = {".jpg", ".jpeg", ".png", ".gif", ".bmp"};

    private int mediaType = 0;
    private long duration = 0L;

    public CoordinateParser(String src) {
	if (src == null)
	    return;
	String name = src.toLowerCase();
	for (int i = 0; i < imageTypes.length; i++)
	    if (name.endsWith(imageTypes[i]))
		mediaType = 3;
    }

    public final int getMediaType() {
	return mediaType;
    }

    public final long getDuration() {
	return duration;
    }
}
