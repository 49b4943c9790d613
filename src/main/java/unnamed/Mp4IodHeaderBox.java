package unnamed;

/**
 * The 'iodh' box of the user data, kept as read.
 */
public class Mp4IodHeaderBox extends Mp4UnknownBox {

	public Mp4IodHeaderBox() throws BoxException {
		addChild(null, "iodh", null);
	}
}
