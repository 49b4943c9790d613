package unnamed;

/**
 * The 'hinf' box of the user data, kept as read.
 */
public class Mp4HintStatisticsBox extends Mp4Container {

	public Mp4HintStatisticsBox() throws BoxException {
		addChild(null, "hinf", null);
	}
}
