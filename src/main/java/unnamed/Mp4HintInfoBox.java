package unnamed;

/**
 * The 'hnti' box of the user data, kept as read.
 */
public class Mp4HintInfoBox extends Mp4Container {

	public Mp4HintInfoBox() throws BoxException {
		addChild(null, "hnti", null);
	}
}
