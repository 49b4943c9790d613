package unnamed;

/**
 * The media header of tracks that are neither video, sound nor hint: version and flags only.
 */
public class Mp4NullMediaHeaderBox extends FullBox {

	public Mp4NullMediaHeaderBox() throws BoxException {
		addChild(null, "nmhd", null);
	}
}
