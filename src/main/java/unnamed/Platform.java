package unnamed;

import java.io.File;

// Platform - where the player keeps its files, and the control bars it offers
//
public class Platform
{
	private static final String[] controlBars = { "Default" };

	// The user's home directory, ending in a separator so that file names can be appended.
	public static String getBaseDirectory()
	{
		return System.getProperty("user.home") + File.separator;
	}

	// The flag of the control bar methods selects no other bars here.
	public static int controlBarCount(boolean flag)
	{
		return controlBarNames(flag).length;
	}

	public static String[] controlBarNames(boolean flag)
	{
		return controlBars.clone();
	}

	public static String defaultControlBar()
	{
		return controlBars[0];
	}

	// The bar of the given name working on the view, or null for a name that is not offered.
	public static SceneInfo createControlBar(String name, MediaView view, boolean flag)
	{
		return defaultControlBar().equalsIgnoreCase(name) ? new SceneInfo(view) : null;
	}
}
