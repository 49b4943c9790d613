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
		try (FileInputStream in = new FileInputStream(settingsFile()))
		{
			props.load(in);
			java.lang.reflect.Field[] fields = PlaySettings.class.getFields();
			for (int i = 0; i < fields.length; i++)
			{
				String name = fields[i].getName();
				Class type = fields[i].getType();
				if (type == String[].class)
				{
					String[] list = (String[])fields[i].get(settings);
					for (int j = 0; j < list.length; j++)
						list[j] = props.getProperty(name + j);
					continue;
				}
				String value = props.getProperty(name);
				if (value == null)
					continue;
				if (type == int.class)
					fields[i].setInt(settings, Integer.parseInt(value));
				else if (type == boolean.class)
					fields[i].setBoolean(settings, Boolean.valueOf(value).booleanValue());
				else
					fields[i].set(settings, value);
			}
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

	public void save()
	{
		Properties props = new Properties();
		try (FileOutputStream out = new FileOutputStream(settingsFile()))
		{
			java.lang.reflect.Field[] fields = PlaySettings.class.getFields();
			for (int i = 0; i < fields.length; i++)
			{
				String name = fields[i].getName();
				Object value = fields[i].get(this);
				if (value instanceof String[])
				{
					String[] list = (String[])value;
					for (int j = 0; j < list.length; j++)
						if (list[j] != null)
							props.setProperty(name + j, list[j]);
				}
				else if (value != null)
					props.setProperty(name, String.valueOf(value));
			}
			props.store(out, "M4Play settings");
		}
		catch (Exception e)
		{
			System.err.println("Cannot save settings: " + e);
		}
	}
}
