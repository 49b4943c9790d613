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
			settings.controlBarName = props.getProperty("controlBarName", settings.controlBarName);
			settings.lastDirectory = props.getProperty("lastDirectory", settings.lastDirectory);
			settings.showControlBar = getBoolean(props, "showControlBar", settings.showControlBar);
			settings.showLocationBar = getBoolean(props, "showLocationBar", settings.showLocationBar);
			settings.sizeToContent = getBoolean(props, "sizeToContent", settings.sizeToContent);
			settings.scaleContent = getBoolean(props, "scaleContent", settings.scaleContent);
			settings.scalingSpeed = getBoolean(props, "scalingSpeed", settings.scalingSpeed);
			settings.horizontal = getBoolean(props, "horizontal", settings.horizontal);
			settings.vertical = getBoolean(props, "vertical", settings.vertical);
			settings.bufferMin = getInt(props, "bufferMin", settings.bufferMin);
			settings.bufferMax = getInt(props, "bufferMax", settings.bufferMax);
			settings.timeout = getInt(props, "timeout", settings.timeout);
			settings.retries = getInt(props, "retries", settings.retries);
			settings.posX = getInt(props, "posX", settings.posX);
			settings.posY = getInt(props, "posY", settings.posY);
			settings.width = getInt(props, "width", settings.width);
			settings.height = getInt(props, "height", settings.height);
			settings.recentCount = getInt(props, "recentCount", settings.recentCount);
			for (int i = 0; i < settings.recentFiles.length; i++)
				settings.recentFiles[i] = props.getProperty("recentFiles" + i);
			settings.errorLogMode = getInt(props, "errorLogMode", settings.errorLogMode);
			settings.outputMode = getInt(props, "outputMode", settings.outputMode);
			settings.endAction = getInt(props, "endAction", settings.endAction);
			settings.transport = getInt(props, "transport", settings.transport);
			settings.options = getInt(props, "options", settings.options);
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
