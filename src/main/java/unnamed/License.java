package unnamed;

// License - the evaluation check of the player.
// It checks no date, key or server: the evaluation period always counts as expired.
//
public class License
{
	public static boolean isExpired()
	{
		return true;
	}
}
