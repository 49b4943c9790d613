package unnamed;

import java.awt.Desktop;
import java.io.File;
import java.net.URI;

// HelpBrowser - finds the help pages and shows pages in the system's web browser
//
public class HelpBrowser
{
	// A program's help page stands in the help folder of the working directory.
	public static String helpPath(String name)
	{
		return "help" + File.separator + name + ".html";
	}

	public static boolean hasHelp(String name)
	{
		return new File(helpPath(name)).exists();
	}

	// The desktop that can browse, or null when there is none.
	public static Desktop locate()
	{
		if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
			return Desktop.getDesktop();
		return null;
	}

	// The path of a web browser program on the search path, the one the BROWSER variable names
	// first, or null when none is found.
	public static String findBrowser()
	{
		String[] names = { System.getenv("BROWSER"), "xdg-open", "firefox", "open", "explorer.exe" };
		String[] dirs = String.valueOf(System.getenv("PATH")).split(File.pathSeparator);
		for (int i = 0; i < names.length; i++)
			for (int j = 0; names[i] != null && j < dirs.length; j++)
			{
				File file = new File(dirs[j], names[i]);
				if (file.isFile() && file.canExecute())
					return file.getPath();
			}
		return null;
	}

	// Opens a URL, or a file when the location has no scheme.
	public static void open(String location) throws Exception
	{
		locate().browse(location.indexOf("://") > 0 ? new URI(location) : new File(location).toURI());
	}
}
