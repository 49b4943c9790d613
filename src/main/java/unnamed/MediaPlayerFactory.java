package unnamed;

// MediaPlayerFactory - makes the player; it is a MediaView and a PlayerControl
//
public class MediaPlayerFactory
{
	public static MediaView create()
	{
		return new PlayerEngine();
	}
}
