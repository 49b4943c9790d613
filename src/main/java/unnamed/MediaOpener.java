package unnamed;

// MediaOpener - opens a media source the player hands over, under the base name of the
// media being played ("audio" when there is none)
//
public class MediaOpener
{
	public MediaOpener(MediaSource source, String baseName)
	{
		throw new UnsupportedOperationException("Opening a handed-over media source is not defined (README: What does not work yet)");
	}
}
