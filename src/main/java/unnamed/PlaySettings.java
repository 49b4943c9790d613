package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Properties;

// PlaySettings - the player's settings, kept as properties in M4Play.ini in the base directory.
// Each public field is one property of its own name; recentFiles[i] is recentFiles<i>.
//
public class PlaySettings
{
	public String		controlBarName = Platform.defaultControlBar(),
						lastDirectory;
	public boolean		showControlBar = true, showLocationBar = true, sizeToContent = true,
						scaleContent, scalingSpeed, horizontal, vertical;
	// buffering and timeout in milliseconds
	public int			bufferMin = 2000, bufferMax = 10000, timeout = 30000, retries = 3;
	// window position and size; a width of -1 means no saved size
	public int			posX, posY, width = -1, height = -1;
	public int			recentCount;
	public String[]		recentFiles = new String[10];
	// logs: 0 new file, 1 append, 2 console
	public int			errorLogMode = 2, outputMode = 2;
	// at duration: 0 continue, 1 stop, 2 restart; RTSP/RTP mode 0 automatic to 4
	public int			endAction, transport;
	// bit 1 shows the RTSP/RTP mode menu
	public int			options;

	private static File settingsFile()
	{
		return new File(Platform.getBaseDirectory() + "M4Play.ini");
	}

	// The saved settings; without a settings file, the defaults.
	public static PlaySettings loadSettings()
	{
		PlaySettings settings = new PlaySettings();
		Properties props = new Properties();
		try
		{
			FileInputStream in = new FileInputStream(settingsFile());
			try
			{
				props.load(in);
			}
			finally
			{
				in.close();
			}
			settings.read(props);
		}
		catch (FileNotFoundException e)
		{
		}
		catch (Exception e)
		{
			System.err.println("Cannot read settings: " + e);
		}
		return settings;
	}

	// Each key that is there replaces the default.
	private void read(Properties props)
	{
		controlBarName = props.getProperty("controlBarName", controlBarName);
		lastDirectory = props.getProperty("lastDirectory", lastDirectory);
		showControlBar = getBoolean(props, "showControlBar", showControlBar);
		showLocationBar = getBoolean(props, "showLocationBar", showLocationBar);
		sizeToContent = getBoolean(props, "sizeToContent", sizeToContent);
		scaleContent = getBoolean(props, "scaleContent", scaleContent);
		scalingSpeed = getBoolean(props, "scalingSpeed", scalingSpeed);
		horizontal = getBoolean(props, "horizontal", horizontal);
		vertical = getBoolean(props, "vertical", vertical);
		bufferMin = getInt(props, "bufferMin", bufferMin);
		bufferMax = getInt(props, "bufferMax", bufferMax);
		timeout = getInt(props, "timeout", timeout);
		retries = getInt(props, "retries", retries);
		posX = getInt(props, "posX", posX);
		posY = getInt(props, "posY", posY);
		width = getInt(props, "width", width);
		height = getInt(props, "height", height);
		recentCount = getInt(props, "recentCount", recentCount);
		for (int i = 0; i < recentFiles.length; i++)
			recentFiles[i] = props.getProperty("recentFiles" + i);
		errorLogMode = getInt(props, "errorLogMode", errorLogMode);
		outputMode = getInt(props, "outputMode", outputMode);
		endAction = getInt(props, "endAction", endAction);
		transport = getInt(props, "transport", transport);
		options = getInt(props, "options", options);
	}

	private static int getInt(Properties props, String key, int value)
	{
		String text = props.getProperty(key);
		return text == null ? value : Integer.parseInt(text);
	}

	private static boolean getBoolean(Properties props, String key, boolean value)
	{
		String text = props.getProperty(key);
		return text == null ? value : Boolean.valueOf(text).booleanValue();
	}

	public void save()
	{
		Properties props = new Properties();
		if (controlBarName != null)
			props.setProperty("controlBarName", controlBarName);
		if (lastDirectory != null)
			props.setProperty("lastDirectory", lastDirectory);
		props.setProperty("showControlBar", String.valueOf(showControlBar));
		props.setProperty("showLocationBar", String.valueOf(showLocationBar));
		props.setProperty("sizeToContent", String.valueOf(sizeToContent));
		props.setProperty("scaleContent", String.valueOf(scaleContent));
		props.setProperty("scalingSpeed", String.valueOf(scalingSpeed));
		props.setProperty("horizontal", String.valueOf(horizontal));
		props.setProperty("vertical", String.valueOf(vertical));
		props.setProperty("bufferMin", String.valueOf(bufferMin));
		props.setProperty("bufferMax", String.valueOf(bufferMax));
		props.setProperty("timeout", String.valueOf(timeout));
		props.setProperty("retries", String.valueOf(retries));
		props.setProperty("posX", String.valueOf(posX));
		props.setProperty("posY", String.valueOf(posY));
		props.setProperty("width", String.valueOf(width));
		props.setProperty("height", String.valueOf(height));
		props.setProperty("recentCount", String.valueOf(recentCount));
		for (int i = 0; i < recentFiles.length; i++)
			if (recentFiles[i] != null)
				props.setProperty("recentFiles" + i, recentFiles[i]);
		props.setProperty("errorLogMode", String.valueOf(errorLogMode));
		props.setProperty("outputMode", String.valueOf(outputMode));
		props.setProperty("endAction", String.valueOf(endAction));
		props.setProperty("transport", String.valueOf(transport));
		props.setProperty("options", String.valueOf(options));
		try
		{
			FileOutputStream out = new FileOutputStream(settingsFile());
			try
			{
				props.store(out, "M4Play settings");
			}
			finally
			{
				out.close();
			}
		}
		catch (Exception e)
		{
			System.err.println("Cannot save settings: " + e);
		}
	}
}
