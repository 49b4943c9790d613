package unnamed;

// License - the evaluation check of the player.
// The first commit holds no date, key or server to check against, so the evaluation
// period always counts as expired.
//
public class License
{
	public static boolean isExpired()
	{
		return true;
	}
}
