/*
 * Runs a desktop media player window. It builds its menus from saved PlaySettings and from
 * optional BPS.TXT, QOS.TXT and arms.txt files, and can send standard output and error to log
 * files. Media is loaded from a file dialog, a URL dialog, the location bar, the recent-file list
 * or the command line, and every path ends in loadMedia. The player object is held twice, as
 * MediaView for playback and as PlayerControl for stream and network tools, and it reports back
 * through the host and error callbacks. The settings object is created first, changed by most
 * handlers and saved on quit. The playing and panelMode flags record whether the centre of the
 * window shows the animated background panel or the player's own component.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CheckboxMenuItem;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.List;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Implements the player host callbacks such as onMediaLoaded and onPlaybackSizeChanged, plus the
 * AWT listeners. Every menu action and item event goes through one dispatcher, actionPerformed or
 * itemStateChanged, which compares the event source with the menu fields by identity.
 */
public class M4Play extends Frame implements
	PlaybackHost,
	ErrorListener,
	ActionListener,
	TextListener,
	ItemListener
{
	// Quits the player when its own frame is closed
	private class CloseListener extends WindowAdapter
	{
		/**
		 * Holds the enclosing frame so that windowClosing reacts only to events whose source is
		 * this player window.
		 */
		private final M4Play	owner;

		public CloseListener()
		{
			owner = M4Play.this;
		}

		public final void windowClosing(WindowEvent event)
		{
			if (event.getSource() == owner)
			{
				owner.quit();
			}
		}
	};

	/**
	 * Both names are built from the platform base directory. They are opened truncated for mode 0
	 * and appended to for mode 1 of the output and error log settings.
	 */
	private static final String			outputFileName = Platform.getBaseDirectory() + "M4PlayOut.txt",
										errorFileName = Platform.getBaseDirectory() + "M4PlayErr.txt";
	/**
	 * Current redirection targets for System.out and System.err. Each is null while its log mode
	 * is console, and the console handlers close it and set it back to null.
	 */
	private transient PrintStream		outStream, errStream;
	private PlaySettings				settings;
	/**
	 * Index in the File menu of the first recent-file entry. createMenuBar sets it to 4: Open,
	 * Open URL and Close sit at 0 to 2 and a separator takes index 3.
	 */
	private int							currentIndex;
	private String						currentName;
	private MediaView					playback;
	private PlayerControl				menu;
	private SceneInfo					display;
	/**
	 * At most one of these flags is true after any shown path. playing means the background panel
	 * fills the centre and also lets its fade thread keep running through isReady. panelMode means
	 * the player component fills the centre.
	 */
	private boolean						playing, panelMode;
	private Container					contentContainer;
	private Label						locationLabel;
	/**
	 * Text field of the location bar. Pressing Enter in it fires actionPerformed, and its text
	 * listener enables the Open button only while it holds text.
	 */
	private LocationField				secondaryButton;
	private Button						openButton;
	private Vector						itemList = new Vector();
	/**
	 * PrintStreams wrapping the original System.out and System.err. They are captured before any
	 * redirection so that choosing Console can restore them.
	 */
	private transient PrintStream		savedOutStream, savedErrStream;
	/**
	 * hasContent becomes true once the window has been sized to new content and is cleared on
	 * close and on every media-loaded callback, so sizing happens once per load. embedded is the
	 * constructor flag that decides whether player errors are sent to onError.
	 */
	private boolean						hasContent, embedded;
	private MenuBar						menuBar = new MenuBar();
	private Menu						fileMenu = new Menu("File");
	private MenuItem					openItem = new MenuItem("Open..."),
										openUrlItem = new MenuItem("Open URL..."),
										closeItem = new MenuItem("Close"),
										replayItem = new MenuItem("Replay"),
										importItem = new MenuItem("Import MPEGlet..."),
										exitItem = new MenuItem("Exit");
	private Menu						viewMenu = new Menu("View");
	private CheckboxMenuItem			sizeToContentItem = new CheckboxMenuItem("Size window to new content"),
										scaleContentItem = new CheckboxMenuItem("Scale content to window"),
										scalingItem = new CheckboxMenuItem("Scaling; speed (vs. quality)");
	private Menu						windowSizeMenu = new Menu("Window size");
	private MenuItem					size50Item = new MenuItem("50%"),
										size100Item = new MenuItem("100%"),
										size200Item = new MenuItem("200%"),
										halfScaleItem = new MenuItem("x \u00bd"),
										doubleScaleItem = new MenuItem("x 2");
	private Menu						mirrorMenu = new Menu("Mirroring");
	private CheckboxMenuItem			horizontalItem = new CheckboxMenuItem("Horizontal"),
										verticalItem = new CheckboxMenuItem("Vertical"),
										locationBarItem = new CheckboxMenuItem("Location Bar"),
										controlBarItem = new CheckboxMenuItem("Control Bar");
	private Menu						controlBarMenu = new Menu("Control Bar");
	private CheckboxMenuItem[]			controlBarItems;
	private Menu						playMenu = new Menu("Play");
	private MenuItem					playPauseItem = new MenuItem("Play/Pause"),
										stopItem = new MenuItem("Stop");
	private Menu						atDurationMenu = new Menu("At duration");
	private CheckboxMenuItem			continueItem = new CheckboxMenuItem("Continue"),
										stopAtEndItem = new CheckboxMenuItem("Stop"),
										restartItem = new CheckboxMenuItem("Restart");
	private Menu						frameRateMenu = new Menu("FrameRate");
	private CheckboxMenuItem			autoFrameRateItem = new CheckboxMenuItem("Auto"),
										fps30Item = new CheckboxMenuItem("30"),
										fps25Item = new CheckboxMenuItem("25"),
										fps20Item = new CheckboxMenuItem("20"),
										fps15Item = new CheckboxMenuItem("15"),
										fps10Item = new CheckboxMenuItem("10"),
										fps5Item = new CheckboxMenuItem("5"),
										fps1Item = new CheckboxMenuItem("1"),
										fps05Item = new CheckboxMenuItem("0.5"),
										muteItem = new CheckboxMenuItem("Mute");

	private Menu						toolsMenu = new Menu("Tools");
	private Menu						loggingMenu = new Menu("Logging");
	private Menu						outputMenu = new Menu("Output");
	private CheckboxMenuItem			logNewFileItem = new CheckboxMenuItem("New File"),
										logAppendItem = new CheckboxMenuItem("Append"),
										logConsoleItem = new CheckboxMenuItem("Console");
	private Menu						errorsMenu = new Menu("Errors");
	private CheckboxMenuItem			errNewFileItem = new CheckboxMenuItem("New File"),
										errAppendItem = new CheckboxMenuItem("Append"),
										errConsoleItem = new CheckboxMenuItem("Console");
	private Menu						screenCaptureMenu = new Menu("Screen capture");
	private MenuItem					bmpItem = new MenuItem("As BMP..."),
										captureJpgItem = new MenuItem("As JPG..."),
										capturePngItem = new MenuItem("As PNG...");
	private Menu						dumpSceneMenu = new Menu("Dump scene");
	private MenuItem					dumpVrmlItem = new MenuItem("As VRML"),
										dumpXmtaItem = new MenuItem("As XMT-A"),
										dumpXmlItem = new MenuItem("As XML"),
										odBrowseItem = new MenuItem("OD Browse"),
										threadStateItem = new MenuItem("Thread State");
	private Menu						optionsMenu = new Menu("Options");
	private Menu						rtspModeMenu = new Menu("RTSP/RTP Mode");
	private CheckboxMenuItem			automaticItem = new CheckboxMenuItem("Automatic"),
										rtspUdpItem = new CheckboxMenuItem("UDP"),
										httpTunnelItem = new CheckboxMenuItem("HTTP Tunneling"),
										tcpInterleaveItem = new CheckboxMenuItem("TCP interleave"),
										multicastItem = new CheckboxMenuItem("TCP interleave and UDP");
	private Menu						qosMenu = new Menu("QoS");
	/**
	 * Three parallel vectors filled from QOS.TXT, where index i of the items matches index i of
	 * the names and values. They stay null when the file is missing, and actionPerformed checks
	 * for that before looping.
	 */
	private Vector						qosNames, qosItems, qosValues;
	private String						lineDownLabel;
	private MenuItem					lineDownItem;
	private String						lineDownValue;
	private String						lineUpLabel;
	private MenuItem					lineUpItem;
	private String						lineUpValue;
	/**
	 * Receiver-report rate sent to the player after each open. It keeps 1000 unless QOS.TXT holds
	 * a parseable RRrate line.
	 */
	private int							rrRate = 1000;
	private boolean						hasVideo, hasAudio;
	/**
	 * Filled from the "perc" lines of arms.txt. The array is allocated with 16 slots, and
	 * percentCount is the number of slots in use.
	 */
	private int							percentCount, percentages[];
	private boolean						videoSelected, audioSelected;
	/**
	 * Packet-loss percentage last accepted by the player, where 0 means ARMS is off. It changes
	 * only after setArmsLoss succeeds.
	 */
	private int							scalePercent;
	private Menu						armsMenu;
	private CheckboxMenuItem			videoOnlyItem, audioOnlyItem, videoAudioItem, armsOffItem;
	private CheckboxMenuItem[]			percentItems;
	private Menu						bpsMenu = new Menu("Bps");
	/**
	 * Parallel vectors for the Bps menu. Index 0 is always "Not limited" with value 0, followed by
	 * one entry for each valid line in the file.
	 */
	private Vector						bpsNames, bpsItems, bpsValues;
	private Menu						helpMenu = new Menu("Help");
	private MenuItem					helpItem = new MenuItem("Contents"),
										helpItem2 = new MenuItem("Go to the Web page"),
										aboutItem2 = new MenuItem("About...");
	private BackgroundPanel				renderer = new BackgroundPanel();
	public String						mediaPath = null;
	/**
	 * Frame-rate item last chosen. loadMedia applies it again together with maxBandwidth before
	 * each open.
	 */
	private CheckboxMenuItem			selectedRateItem = autoFrameRateItem;
	/**
	 * Holds the frame-rate value last passed to selectRate, not a bandwidth: -1 for Auto,
	 * otherwise for example 30 or 0.5. loadMedia passes it back to selectRate.
	 */
	private float						maxBandwidth = -1;
	/**
	 * Base name, without directory or extension, of the last loaded location, set by updateName2
	 * and handed to MediaOpener. It is separate from settings.lastDirectory, which remembers the
	 * file dialog's folder.
	 */
	private String 						lastDirectory;

	/**
	 * Construction order matters: settings and the player must exist before createMenuBar, which
	 * reads settings and calls getToolFlags on the player. The menu bar is built before the
	 * location panel, control bar and window geometry are set up.
	 */
	public M4Play(boolean embedded)
	{
		Dimension				size;
		boolean					wideScreen;

		this.embedded = embedded;
		setBackground(Color.white);
		setIconImage(PlaceholderImages.placeholderImage(true));
		settings = PlaySettings.loadSettings();
		playback = MediaPlayerFactory.create();
		// The player returned by the factory must also implement PlayerControl, or this cast throws
		// ClassCastException.
		menu = (PlayerControl)playback;
		menuBar = createMenuBar();
		// Runs after createMenuBar has disabled all three capture items, so only formats the
		// player lists, matched case-insensitively, end up enabled. The parent Screen capture menu
		// stays disabled until media loads.
		String[] formats = playback.getFormats();
		for(int i=0; i<formats.length; i++) {
			if(formats[i].equalsIgnoreCase("bmp")) {
				bmpItem.setEnabled(true);
				continue;
			} 

			if(formats[i].equalsIgnoreCase("jpg")) {
				captureJpgItem.setEnabled(true);
				continue;
			} 

			if(formats[i].equalsIgnoreCase("png")) {
				capturePngItem.setEnabled(true);
				continue;
			} 
			
		}		
		setLayout(new BorderLayout());
		add("North", contentContainer = createLocationPanel());
		// Screens narrower than 550 pixels get no logo. For them the fade thread is never started
		// and the window gets the narrow default size below.
		wideScreen = true;
		size = Toolkit.getDefaultToolkit().getScreenSize();
		if (size.width < 550)
		{
			wideScreen = false;
		}
		renderer.setShowLogo(wideScreen);
		add("Center", renderer);
		// The background panel has just been placed in the centre, so playing marks that state for
		// isReady and the pack decisions.
		playing = true;

		// Tries the saved control bar name first and falls back to "Default" when Platform returns
		// none. If both fail, display stays null and no control bar is shown.
		openSource(settings.controlBarName);
		if (display == null)
		{
			openSource("Default");
		}
		
		if (display != null)
		{
			display.setVisible(settings.showControlBar);
		}
		setMenuBar(menuBar);
		locationBarItem.setState(settings.showLocationBar);
		contentContainer.setVisible(settings.showLocationBar);
		controlBarItem.setState(settings.showControlBar);
		syncStateItems();
		// Auto-start is off because loadMedia calls start itself after opening and applying
		// settings.
		playback.setAutoStart(false);
		playback.setInitialBuffer(settings.bufferMin);
		playback.setBufferLimit(settings.bufferMax);
		playback.setTimeout(settings.timeout);
		playback.setRetries(settings.retries);
		playback.addPlayerListener(this);
		// Player errors are routed to onError only in embedded mode, which main turns on with the
		// -rec argument.
		if (embedded)
		{
			playback.addErrorListener(this);
		}
		setTitle("Acme MPEG-4 Multimedia Player");
		setLocation(settings.posX, settings.posY);
		// A saved width of -1 means no window size has been stored yet.
		if (settings.width != -1)
		{
			setSize(settings.width, settings.height);
		}
		
		// playing is true at this point, so the branch depends on wideScreen alone. After packing,
		// the saved size is set again so that it wins over the preferred size that pack applied,
		// and the logo fade thread starts.
		if (playing && wideScreen)
		{
			pack();
			pack();
			if (settings.width != -1)
			{
				setSize(settings.width, settings.height);
			}
			new Thread(renderer).start();
		}
		else
		{
			// Narrow screen with no saved size: the width is capped at 405 pixels or the screen
			// width, and on screens 320 pixels wide or less the window is moved to (0, 24).
			if (settings.width == -1)
			{
				if (size.width <= 320)
				{
					setLocation(0, 24);
				}
				setSize(Math.min(405, size.width), settings.height);
			}
		}
		setVisible(true);
		addWindowListener(new CloseListener());
		// An expired license shows a notice and then quits, which saves settings and ends the JVM.
		if (License.isExpired())
		{
			showNotice("Evaluation period expired",
				"Your license evaluation period has expired",
				"Please contact us if you have further interest in this technology (a contact point can be found on our web site)");
			quit();
		}
	}

	/**
	 * Rewrites the text so every platform line separator becomes a single newline before the
	 * dialog shows it. With a "\r\n" separator, "a\r\nb" becomes "a\nb". On platforms whose
	 * separator is already "\n", the text is passed through unchanged.
	 */
	public static void showMessage(String caption, String message)
	{
		String				lineSegment;
		int					segmentStart, segmentEnd;
		StringBuffer		result;

		// convert the platform line separator to plain newlines
		lineSegment = System.getProperty("line.separator");
		if (lineSegment.equals("\n") == false)
		{
			result = new StringBuffer(message.length());
			segmentStart = 0;
			while (true)
			{
				segmentEnd = message.indexOf(lineSegment, segmentStart);
				if (segmentEnd == -1)
				{
					result.append(message.substring(segmentStart));
					message = result.toString();
					break;
				}
				result.append(message.substring(segmentStart, segmentEnd)).append('\n');
				// Skips the whole separator, which may be longer than one character, so the next
				// search starts after it.
				segmentStart = segmentEnd + lineSegment.length();
			}
		}
		new MessageDialog(caption, message);
	}

	/**
	 * Any exception from building or showing the about dialog is ignored.
	 */
	public final void showAbout(ActionEvent actionEvent)
	{
		try
		{
			new PlayerAboutDialog(this, true).setVisible(true);
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Polled by the background panel's fade thread, which stops animating once the panel has left
	 * the centre and playing is false.
	 */
	public static boolean isReady(M4Play obj)
	{
		return obj.playing;
	}

	/**
	 * Dispatches by comparing the event source with each menu field by identity. Pressing Enter in
	 * the location field and clicking Open both go through openLocation.
	 */
	public final void actionPerformed(ActionEvent e)
	{
		Object				source;
		int					i;

		source = e.getSource();
		if (source == openItem)
		{
			openFile(e);
		}
		else if (source == openUrlItem)
		{
			openUrl(e);
		}
		else if (source == closeItem)
		{
			reset(e);
		}
		else if (source == replayItem)
		{
			replay(e);
		}
		else if (source == exitItem)
		{
			onQuit(e);
		}
		else if (source == playPauseItem)
		{
			onPlayControl(e);
		}
		else if (source == stopItem)
		{
			rewind(e);
		}		
		else if (source == size50Item || source == size100Item || source == size200Item || source == halfScaleItem || source == doubleScaleItem)
		{
			setWindowSize(e);
		}
		else if (source == bmpItem || source == captureJpgItem || source == capturePngItem)
		{
			saveScreenCapture(e);
		}

		else if (source == dumpVrmlItem)
		{
			dumpSceneInfo(e);
		}
		else if (source == dumpXmtaItem)
		{
			dumpSceneTree(e);
		}
		else if (source == dumpXmlItem)
		{
			dumpSceneDetails(e);
		}
		else if (source == odBrowseItem)
		{
			showStreamInfo(e);
		}
		else if (source == threadStateItem)
		{
			dumpThreadState(e);
		}

		else if (source == importItem)
		{
			ignore(e);
		}
		else if (source == openButton)
		{
			openLocation(e);
		}
		else if (source == secondaryButton)
		{
			openLocation(e);
		}
		else if (source == helpItem)
		{
			showHelp(e);
		}
		else if (source == helpItem2)
		{
			openProjectSite(e);
		}
		else if (source == aboutItem2)
		{
			showAbout(e);
		}
		
		else
		{
			// Dynamic items are checked only after all fixed items have failed to match. This loop
			// looks for a recent-file entry in the File menu range currentIndex to
			// currentIndex+recentCount-1 and loads its label.
			for (i = currentIndex; i < currentIndex + settings.recentCount; i++)
			{
				if (source == fileMenu.getItem(i))
				{
					openMenuItem((MenuItem)source);
				}
			}
			// The line items and QoS items exist only after loadQosMenu has read QOS.TXT. Because
			// of the else chain, QoS entries are searched only when the source is neither line
			// item.
			if (source == lineDownItem)
			{
				setConnectionState(false, lineDownValue);
			}
			else if (source == lineUpItem)
			{
				setConnectionState(true, lineUpValue);
			}
			else if (qosNames != null)
			{
				for (i = 0; i < qosNames.size(); i++)
				{
					if (source == qosItems.elementAt(i))
					{
						setQosParameter((String)qosValues.elementAt(i));
					}
				}
			}
		}
	}

	/**
	 * Does nothing; frame-rate changes take effect through selectRate.
	 */
	public final void setRate(float rate)
	{
	}

	/**
	 * Adds the ARMS menu only when arms.txt loads and passes validation. The starting selection is
	 * video alone when video is available, otherwise audio alone. With video and audio both true,
	 * videoSelected is true and audioSelected false, so Video Only starts checked.
	 */
	public final void buildArmsMenu(MenuBar menuBar)
	{
		int					i;

		if (loadArmsConfig() == false)
		{
			return;
		}
		videoSelected = hasVideo;
		audioSelected = hasVideo == false;
		scalePercent = 0;
		armsMenu = new Menu("ARMS");
		menuBar.add(armsMenu);
		videoOnlyItem = new CheckboxMenuItem("Video Only");
		videoOnlyItem.addItemListener(this);
		videoOnlyItem.setEnabled(hasVideo);
		armsMenu.add(videoOnlyItem);
		audioOnlyItem = new CheckboxMenuItem("Audio Only");
		audioOnlyItem.addItemListener(this);
		audioOnlyItem.setEnabled(hasAudio);
		armsMenu.add(audioOnlyItem);
		videoAudioItem = new CheckboxMenuItem("Video + Audio");
		videoAudioItem.setState(videoSelected && audioSelected);
		videoAudioItem.addItemListener(this);
		videoAudioItem.setEnabled(hasVideo && hasAudio);
		armsMenu.add(videoAudioItem);
		armsMenu.addSeparator();
		armsOffItem = new CheckboxMenuItem("off");
		armsOffItem.addItemListener(this);
		armsMenu.add(armsOffItem);
		// One checkbox per percentage, labelled like "10%", in file order after the "off" item.
		percentItems = new CheckboxMenuItem[percentCount];
		for (i = 0; i < percentCount; i++)
		{
			percentItems[i] = new CheckboxMenuItem(percentages[i] + "%");
			percentItems[i].addItemListener(this);
			armsMenu.add(percentItems[i]);
		}
		// Sets every check mark from the selection fields, so the new menu starts consistent.
		updateMenuStates();
	}

	// Builds the bandwidth menu from the "Bps: <value>[k]" lines of BPS.TXT
	public final void loadBpsMenu(MenuBar menuBar)
	{
		File				sourceFile;
		FileReader			fileReader;
		BufferedReader		reader;
		String				line, name, value, temp;
		int				 	tempEnd;
		long				oldBps;
		CheckboxMenuItem	bps;

		// Resolved against the working directory. If the file is missing, no Bps menu is added and
		// bpsNames stays null.
		sourceFile = new File("BPS.TXT");
		if (sourceFile.exists() == false)
		{
			return;
		}
		try
		{
			fileReader = new FileReader(sourceFile);
			reader = new BufferedReader(fileReader);
			try
			{
				bpsNames = new Vector();
				bpsItems = new Vector();
				bpsValues = new Vector();
				bpsNames.addElement("Not limited");
				bpsValues.addElement(new Long(0));
				while (true)
				{
					try
					{
						line = reader.readLine();
					}
					catch (IOException ex)
					{
						// A read error ends the loop but keeps the entries already read, so the
						// menu is still built from them.
						break;
					}
					if (line == null)
					{
						break;
					}
					line = line.trim();
					if (line.length() == 0 || line.charAt(0) == '#')
					{
						continue;
					}
					tempEnd = line.indexOf(':');
					if (tempEnd == -1 || line.length() < tempEnd + 1)
					{
						continue;
					}
					name = line.substring(0, tempEnd).trim();
					value = line.substring(tempEnd + 1).trim();
					if (name.equalsIgnoreCase("Bps") == false)
					{
						continue;
					}
					temp = value;
					// A trailing "k" multiplies by 1000 through text: "64k" becomes "64000". A
					// bare "k" has length 1, is left as it is, fails to parse and is skipped.
					if (temp.endsWith("k") && temp.length() > 1)
					{
						temp = temp.substring(0, temp.length() - 1);
						temp = temp + "000";
					}
					try
					{
						oldBps = Long.parseLong(temp);
					}
					catch (NumberFormatException ex)
					{
						continue;
					}
					// The label keeps the text as written, such as "64k", while the value list
					// holds the parsed number.
					bpsNames.addElement(value);
					bpsValues.addElement(new Long(oldBps));
				}
				// Checkboxes are built only when at least one line was valid, and "Not limited"
				// starts checked. The Bps menu is still added, empty, when the file has no valid
				// line.
				if (bpsNames.size() > 1)
				{
					for (int i = 0; i < bpsNames.size(); i++)
					{
						bps = new CheckboxMenuItem((String)bpsNames.elementAt(i));
						if (i == 0)
						{
							bps.setState(true);
						}
						bpsItems.addElement(bps);
						bps.addItemListener(this);
						bpsMenu.add(bps);
					}
				}
				menuBar.add(bpsMenu);
			}
			finally
			{
				reader.close();
			}
		}
		catch (IOException ex)
		{
		}
	}

	// Builds the QoS menu from the "RRrate", "Linedown", "Lineup" and "Qos" lines of QOS.TXT
	public final void loadQosMenu(MenuBar menuBar)
	{
		File			sourceFile;
		FileReader		fileReader;
		BufferedReader	reader;
		String			line, name, value, name2, value2;
		int			 	tempEnd;
		MenuItem		qos;

		sourceFile = new File("QOS.TXT");
		if (sourceFile.exists() == false)
		{
			return;
		}
		try
		{
			fileReader = new FileReader(sourceFile);
			reader = new BufferedReader(fileReader);
			try
			{
				qosNames = new Vector();
				qosItems = new Vector();
				qosValues = new Vector();
				while (true)
				{
					try
					{
						line = reader.readLine();
					}
					catch (IOException ex)
					{
						break;
					}
					if (line == null)
					{
						break;
					}
					line = line.trim();
					if (line.length() == 0 || line.charAt(0) == '#')
					{
						continue;
					}
					tempEnd = line.indexOf(':');
					if (tempEnd == -1 || line.length() < tempEnd + 1)
					{
						continue;
					}
					name = line.substring(0, tempEnd).trim();
					value = line.substring(tempEnd + 1).trim();
					// RRrate sets rrRate directly, and a value that does not parse leaves the
					// previous one in place.
					if (name.equalsIgnoreCase("RRrate"))
					{
						try
						{
							rrRate = Integer.parseInt(value);
						}
						catch (NumberFormatException ex)
						{
						}
						continue;
					}
					// The other keys need a "label;value" pair. For "Qos: Low; x" the label is
					// "Low" and the parameter is "x". Lines without a semicolon are skipped.
					tempEnd = value.indexOf(';');
					if (tempEnd == -1 || value.length() < tempEnd + 1)
					{
						continue;
					}
					name2 = value.substring(0, tempEnd).trim();
					value2 = value.substring(tempEnd + 1).trim();
					// A later Linedown or Lineup line replaces an earlier one, and any number of
					// Qos lines add entries.
					if (name.equalsIgnoreCase("Linedown"))
					{
						lineDownLabel = name2;
						lineDownValue = value2;
					}
					else if (name.equalsIgnoreCase("Lineup"))
					{
						lineUpLabel = name2;
						lineUpValue = value2;
					}
					else if (name.equalsIgnoreCase("Qos"))
					{
						qosNames.addElement(name2);
						qosValues.addElement(value2);
					}
				}

				// Both line items are created and added whether or not the file had Linedown or
				// Lineup lines. A separator comes before the QoS entries only when at least one
				// exists.
				lineDownItem = new MenuItem(lineDownLabel);
				lineDownItem.addActionListener(this);
				qosMenu.add(lineDownItem);
				lineUpItem = new MenuItem(lineUpLabel);
				lineUpItem.addActionListener(this);
				qosMenu.add(lineUpItem);
				if (qosNames.size() > 0)
				{
					qosMenu.addSeparator();
					for (int i = 0; i < qosNames.size(); i++)
					{
						qos = new MenuItem((String)qosNames.elementAt(i));
						qosItems.addElement(qos);
						qos.addActionListener(this);
						qosMenu.add(qos);
					}
				}
				menuBar.add(qosMenu);
			}
			finally
			{
				reader.close();
			}
		}
		catch (IOException ex)
		{
		}
	}

	/**
	 * Keeps the recent list in the File menu, newest first and capped at 10, then copies it into
	 * settings.recentFiles and saves. For the first entry, with Replay at 3 and currentIndex 4,
	 * two separators are inserted at 3 and 4, pushing Replay to 5. The new item is then inserted
	 * at 4, between them.
	 */
	private final void addRecentFile(String fileName)
	{
		int			i;
		MenuItem	item;

		if (settings.recentCount == 0)
		{
			fileMenu.insertSeparator(currentIndex - 1);
			fileMenu.insertSeparator(currentIndex);
		}
		// A name already in the list, compared case-insensitively, is removed so that it moves to
		// the top instead of appearing twice.
		for (i = currentIndex; i < currentIndex + settings.recentCount; i++)
		{
			if (fileMenu.getItem(i).getLabel().equalsIgnoreCase(fileName))
			{
				fileMenu.remove(i);
				settings.recentCount--;
				break;
			}
		}
		// When the list is full, the oldest entry at the bottom is dropped before the new one is
		// inserted.
		if (settings.recentCount == 10)
		{
			fileMenu.remove(currentIndex + settings.recentCount - 1);
			settings.recentCount--;
		}
		item = new MenuItem(fileName);
		fileMenu.insert(item, currentIndex);
		item.addActionListener(this);
		settings.recentCount++;
		// Rewrites the settings array from menu order, so slot 0 always holds the most recent
		// name.
		for (i = currentIndex; i < currentIndex + settings.recentCount; i++)
		{
			settings.recentFiles[i - currentIndex] = fileMenu.getItem(i).getLabel();
		}
		settings.save();
	}

	private final void showNotice(String rightText, String titleText, String messageText)
	{
		new NoticeDialog(this, rightText, titleText, messageText);
	}

	/**
	 * ARMS changes reach the player only when its state is not 0. updateMenuStates runs every
	 * time, so a click that was ignored or failed restores the check marks to the stored
	 * selection.
	 */
	public final void handleItemEvent(ItemEvent evt)
	{
		CheckboxMenuItem	item;
		int				 	i;

		if (playback != null && playback.getState() != 0)
		{
			item = (CheckboxMenuItem)evt.getSource();
			if (item == videoOnlyItem)
			{
				setLossStream(item, true, false);
			}
			else if (item == audioOnlyItem)
			{
				setLossStream(item, false, true);
			}
			else if (item == videoAudioItem)
			{
				setLossStream(item, true, true);
			}
			else if (item == armsOffItem)
			{
				setLossPercent(item, 0);
			}
			else
			{
				for (i = 0; i < percentCount; i++)
				{
					if (item == percentItems[i])
					{
						setLossPercent(item, percentages[i]);
						break;
					}
				}
			}
		}
		updateMenuStates();
	}

	/**
	 * Check marks come only from videoSelected, audioSelected and scalePercent, so the items act
	 * as radio groups whatever the user clicked. A percentage item is checked only when it equals
	 * scalePercent.
	 */
	public final void updateMenuStates()
	{
		videoOnlyItem.setState(videoSelected && audioSelected == false);
		audioOnlyItem.setState(videoSelected == false && audioSelected);
		videoAudioItem.setState(videoSelected && audioSelected);
		armsOffItem.setState(scalePercent == 0);
		for (int i = 0; i < percentCount; i++)
		{
			percentItems[i].setState(scalePercent == percentages[i]);
		}
	}

	/**
	 * Hands the source and the last base name to a new MediaOpener, and ignores any exception it
	 * throws.
	 */
	public final void openMedia(MediaSource source)
	{
		try
		{
			new MediaOpener(source, lastDirectory);
		}
		catch (Exception ex)
		{
		}
	}

	/**
	 * Flips the stored flag rather than reading the item's state, then sets the item to match.
	 */
	public final void toggleSizeToContent(ItemEvent event)
	{
		settings.sizeToContent = settings.sizeToContent == false;
		sizeToContentItem.setState(settings.sizeToContent);
	}

	/**
	 * Passes the limit to the player's control interface, where 0 comes from "Not limited". A
	 * failure is printed to System.out, which may be the output log file.
	 */
	public final void setMaxBandwidth(long bps)
	{
		if (menu != null)
		{
			try
			{
				menu.setBandwidth(bps);
			}
			catch(IOException ex)
			{
				System.out.println("Failed to setMaxBandwidth : " + ex);
			}
		}
	}

	/**
	 * Asks the player for a capture before showing the save dialog, and returns quietly when no
	 * capture exists or the dialog is cancelled. The format comes from the item clicked, and any
	 * exception is ignored.
	 */
	public final void saveScreenCapture(ActionEvent event )
	{
		try {			
			StringSink s = playback.getCapture();
			if( s == null )
				return;
			
			FileDialog fd = new FileDialog( this,
											"Save Screen Capture",
											FileDialog.SAVE	);
			fd.setVisible( true );
			if( fd.getFile() == null )
				return;
					
			MenuItem c = (MenuItem)event.getSource();
			String format = null;
			if( c == bmpItem )
				format = "bmp";
			else if( c == capturePngItem )
				format = "png";
			else if( c == captureJpgItem )
				format = "jpg";
			
			if( format != null ) {
				File scr = new File( fd.getDirectory(), fd.getFile() );
				FileOutputStream out = new FileOutputStream( scr );
				s.writeString( format, out );
				out.close();						
			}
		}
		catch( Exception e ) {}
	}	

	/**
	 * Maps player states to menu enabling. State 0 disables all four items, state 1 enables Play
	 * only, and states 2 and 3 enable Play and Stop. Any other state keeps the defaults, with
	 * Close and Replay enabled and Play and Stop disabled.
	 */
	public final void updatePlayControls(int state)
	{
		boolean		playEnabled = false,
					stopEnabled = false,
					closeEnabled = true,
					replayEnabled = true;

		switch (state)
		{
		case 0:
			playEnabled = false;
			stopEnabled = false;
			closeEnabled = false;
			replayEnabled = false;
			break;
		case 1:
			playEnabled = true;
			stopEnabled = false;
			break;
		case 2:
		case 3:
			playEnabled = true;
			stopEnabled = true;
			break;
		}
		playPauseItem.setEnabled(playEnabled);
		stopItem.setEnabled(stopEnabled);
		closeItem.setEnabled(closeEnabled);
		replayItem.setEnabled(replayEnabled);
	}

   /**
    * Stops and closes the player and disables the content-dependent menus. If the player component
    * was showing, it is replaced by the background panel with the logo off, so only the centred
    * background image appears on black. Exceptions are printed.
    */
   public final void reset(ActionEvent actionEvent) {
      try {
         playback.stop();
         playback.close();
         setTitle("Acme MPEG-4 Multimedia Player");
         closeItem.setEnabled(false);
         replayItem.setEnabled(false);
         if (panelMode) {
            this.remove(playback.getComponent());
            windowSizeMenu.setEnabled(false);
            panelMode = false;
            renderer.setShowLogo(false);
            this.add(renderer);
            playing = true;
            this.validate(); }
         screenCaptureMenu.setEnabled(false);
         dumpSceneMenu.setEnabled(false);
         odBrowseItem.setEnabled(false);
         hasContent = false; }
      catch (Exception error) {
         System.out.println(error); } }

   private final MenuBar createMenuBar() {
      MenuBar bar = new MenuBar();
      this.openItem.setShortcut(new MenuShortcut(79, false));
      this.fileMenu.add(this.openItem);
      this.openUrlItem.setShortcut(new MenuShortcut(85, false));
      this.fileMenu.add(this.openUrlItem);
      this.fileMenu.add(this.closeItem);
      // Computed after Open, Open URL and Close are added, so it is 4: the first recent entry
      // comes after the separator at index 3.
      this.currentIndex = 1 + this.fileMenu.getItemCount();
      int playlistLength;
      // The separators round the recent list exist only when it is not empty. Otherwise
      // addRecentFile inserts them with the first entry.
      if ((playlistLength = this.settings.recentCount) > 0) {
         this.fileMenu.addSeparator();
         for (int i = 0; i < playlistLength; ++i) {
            MenuItem entry = new MenuItem(this.settings.recentFiles[i]);
            this.fileMenu.add(entry);
            entry.addActionListener(this);
         }
         this.fileMenu.addSeparator();
      }
      this.fileMenu.add(this.replayItem);
      this.fileMenu.addSeparator();
      this.fileMenu.add(this.exitItem);
      this.closeItem.setEnabled(false);
      this.replayItem.setEnabled(false);
      this.importItem.setEnabled(false);

      this.openItem.addActionListener(this);
      this.openUrlItem.addActionListener(this);
      this.closeItem.addActionListener(this);
      this.replayItem.addActionListener(this);
      this.exitItem.addActionListener(this);
      bar.add(this.fileMenu);

      this.viewMenu.add(this.sizeToContentItem);
      this.viewMenu.add(this.scaleContentItem);
      this.viewMenu.add(this.scalingItem);

      this.viewMenu.add(this.windowSizeMenu);
      this.size50Item.setShortcut(new MenuShortcut(48, false));
      this.windowSizeMenu.add(this.size50Item);
      this.size100Item.setShortcut(new MenuShortcut(49, false));
      this.windowSizeMenu.add(this.size100Item);
      this.size200Item.setShortcut(new MenuShortcut(50, false));
      this.windowSizeMenu.add(this.size200Item);
      this.halfScaleItem.setShortcut(new MenuShortcut(112, false));
      this.windowSizeMenu.addSeparator();
      this.windowSizeMenu.add(this.halfScaleItem);
      this.doubleScaleItem.setShortcut(new MenuShortcut(113, false));
      this.windowSizeMenu.add(this.doubleScaleItem);

      this.viewMenu.add(this.mirrorMenu);
      this.mirrorMenu.add(this.horizontalItem);
      this.mirrorMenu.add(this.verticalItem);

      this.viewMenu.addSeparator();
      this.viewMenu.add(this.locationBarItem);

      this.sizeToContentItem.setState(this.settings.sizeToContent);
      this.scaleContentItem.setState(this.settings.scaleContent);
      this.scalingItem.setState(this.settings.scalingSpeed);
      this.horizontalItem.setState(this.settings.horizontal);
      this.verticalItem.setState(this.settings.vertical);
      // Window sizing stays disabled until media loads and the player reports a positive content
      // size.
      this.windowSizeMenu.setEnabled(false);
      this.size50Item.setEnabled(false);
      this.size100Item.setEnabled(false);
      this.size200Item.setEnabled(false);
      this.locationBarItem.setState(this.settings.showLocationBar);
      this.sizeToContentItem.addItemListener(this);
      this.scaleContentItem.addItemListener(this);
      this.scalingItem.addItemListener(this);
      this.size50Item.addActionListener(this);
      this.size100Item.addActionListener(this);
      this.size200Item.addActionListener(this);
      this.halfScaleItem.addActionListener(this);
      this.doubleScaleItem.addActionListener(this);
      this.horizontalItem.addItemListener(this);
      this.verticalItem.addItemListener(this);
      this.locationBarItem.addItemListener(this);

      // The View menu gets the single Control Bar toggle only when Platform reports at least one
      // control bar.
      int controlBarCount = Platform.controlBarCount(false);
      // the menu of selectable control bars is switched off; a single toggle item is used instead
      if (0 != 0) {
         this.controlBarItems = new CheckboxMenuItem[controlBarCount];
         String[] labels = Platform.controlBarNames(false);
         boolean matchFound = false;
         for (int i = 0; i < labels.length; ++i) {
            this.controlBarItems[i] = new CheckboxMenuItem(labels[i]);
            this.controlBarItems[i].addItemListener(this);
            if (labels[i].equalsIgnoreCase(this.settings.controlBarName) && this.settings.showControlBar) {
               this.controlBarItems[i].setState(true);
               matchFound = true;
            }

            this.controlBarMenu.add(this.controlBarItems[i]);
         }

         if (!matchFound) {
            this.settings.controlBarName = Platform.defaultControlBar();
            if (this.settings.showControlBar) {
               for (int i = 0; i < labels.length; ++i) {
                  if (labels[i].equalsIgnoreCase(this.settings.controlBarName))
                     this.controlBarItems[i].setState(true);
               }
            }
         }

         this.viewMenu.add(this.controlBarMenu);
      } else if (controlBarCount > 0) {
         this.viewMenu.add(this.controlBarItem);
         this.controlBarItem.setState(this.settings.showControlBar);
         this.controlBarItem.addItemListener(this);
      }

      bar.add(this.viewMenu);
      this.playPauseItem.setShortcut(new MenuShortcut(80, false));
      this.playMenu.add(this.playPauseItem);
      this.stopItem.setShortcut(new MenuShortcut(83, false));
      this.playMenu.add(this.stopItem);

      this.playMenu.addSeparator();
      this.playMenu.add(this.atDurationMenu);

      this.playMenu.addSeparator();
      this.playMenu.add(this.frameRateMenu);

      this.playMenu.addSeparator();
      this.muteItem.setShortcut(new MenuShortcut(77, false));
      this.playMenu.add(this.muteItem);
      this.playPauseItem.setEnabled(false);
      this.stopItem.setEnabled(false);
      this.playPauseItem.addActionListener(this);
      this.stopItem.addActionListener(this);
      this.muteItem.addItemListener(this);

      this.atDurationMenu.add(this.continueItem);
      this.atDurationMenu.add(this.stopAtEndItem);
      this.atDurationMenu.add(this.restartItem);
      this.continueItem.addItemListener(this);
      this.stopAtEndItem.addItemListener(this);
      this.restartItem.addItemListener(this);

      this.frameRateMenu.add(this.autoFrameRateItem);
      this.frameRateMenu.addSeparator();
      this.frameRateMenu.add(this.fps30Item);
      this.frameRateMenu.add(this.fps25Item);
      this.frameRateMenu.add(this.fps20Item);
      this.frameRateMenu.add(this.fps15Item);
      this.frameRateMenu.add(this.fps10Item);
      this.frameRateMenu.add(this.fps5Item);
      this.frameRateMenu.add(this.fps1Item);
      this.frameRateMenu.add(this.fps05Item);
      this.autoFrameRateItem.setState(true);
      this.autoFrameRateItem.addItemListener(this);
      this.fps30Item.addItemListener(this);
      this.fps25Item.addItemListener(this);
      this.fps20Item.addItemListener(this);
      this.fps15Item.addItemListener(this);
      this.fps10Item.addItemListener(this);
      this.fps5Item.addItemListener(this);
      this.fps1Item.addItemListener(this);
      this.fps05Item.addItemListener(this);

      bar.add(this.playMenu);
      // Tool flag bits choose the extra Tools entries: 1 adds Dump scene, 2 adds OD Browse and 4
      // adds Thread State.
      int playbackFlags = this.menu.getToolFlags();

      // The original streams are wrapped before either one is redirected, so the Console choices
      // can restore them later.
      this.savedOutStream = new PrintStream(System.out);
      this.savedErrStream = new PrintStream(System.err);

      // Log modes: 0 truncates the file, 1 appends to it and any other value leaves the console in
      // use, and the matching checkbox is set in each case. An exception while opening a file ends
      // the block and leaves the remaining settings as they were.
      try {
         if (this.settings.errorLogMode == 0) {
            this.errStream = new PrintStream(new FileOutputStream(errorFileName));
            System.setErr(this.errStream);
            this.errNewFileItem.setState(true);
            this.errAppendItem.setState(false);
            this.errConsoleItem.setState(false);
         } else if (this.settings.errorLogMode == 1) {
            this.errStream = new PrintStream(new FileOutputStream(errorFileName, true));
            System.setErr(this.errStream);
            this.errNewFileItem.setState(false);
            this.errAppendItem.setState(true);
            this.errConsoleItem.setState(false);
         } else {
            this.errNewFileItem.setState(false);
            this.errAppendItem.setState(false);
            this.errConsoleItem.setState(true);
         }

         if (this.settings.outputMode == 0) {
            this.outStream = new PrintStream(new FileOutputStream(outputFileName));
            System.setOut(this.outStream);
            this.logNewFileItem.setState(true);
            this.logAppendItem.setState(false);
            this.logConsoleItem.setState(false);
         } else if (this.settings.outputMode == 1) {
            this.outStream = new PrintStream(new FileOutputStream(outputFileName, true));
            System.setOut(this.outStream);
            this.logNewFileItem.setState(false);
            this.logAppendItem.setState(true);
            this.logConsoleItem.setState(false);
         } else {
            this.logNewFileItem.setState(false);
            this.logAppendItem.setState(false);
            this.logConsoleItem.setState(true);
         }
      } catch (Exception error) {
      }

      this.errorsMenu.add(this.errConsoleItem);
      this.errorsMenu.addSeparator();
      this.errorsMenu.add(this.errNewFileItem);
      this.errorsMenu.add(this.errAppendItem);

      this.outputMenu.add(this.logConsoleItem);
      this.outputMenu.addSeparator();
      this.outputMenu.add(this.logNewFileItem);
      this.outputMenu.add(this.logAppendItem);
      this.errNewFileItem.addItemListener(this);
      this.errAppendItem.addItemListener(this);
      this.errConsoleItem.addItemListener(this);
      this.logNewFileItem.addItemListener(this);
      this.logAppendItem.addItemListener(this);
      this.logConsoleItem.addItemListener(this);

      this.loggingMenu.add(this.outputMenu);
      this.loggingMenu.add(this.errorsMenu);
      this.toolsMenu.add(this.loggingMenu);
      // The flag is true here, so exactly one separator always goes before Screen capture. It is
      // false afterwards, so the dump and OD sections add no separator, while Thread State and
      // Options always add their own.
      boolean needSeparator = true;
      if (needSeparator) {
         this.toolsMenu.addSeparator();
         needSeparator = false;
      }

      this.screenCaptureMenu.add(this.bmpItem);
      this.screenCaptureMenu.add(this.captureJpgItem);
      this.screenCaptureMenu.add(this.capturePngItem);

      this.toolsMenu.add(this.screenCaptureMenu);
      if ((playbackFlags & 1) != 0) {
         if (needSeparator) {
            this.toolsMenu.addSeparator();
            needSeparator = false;
         }
         this.dumpSceneMenu.add(this.dumpVrmlItem);
         this.dumpSceneMenu.add(this.dumpXmtaItem);
         this.dumpSceneMenu.add(this.dumpXmlItem);
         this.toolsMenu.add(this.dumpSceneMenu);
      }

      if ((playbackFlags & 2) != 0) {
         if (needSeparator) {
            this.toolsMenu.addSeparator();
            needSeparator = false;
         }
         this.toolsMenu.add(this.odBrowseItem);
      }

      if ((playbackFlags & 4) != 0) {
         this.toolsMenu.addSeparator();
         this.toolsMenu.add(this.threadStateItem);
      }

      if (this.hasAdvancedOptions(this.settings.options)) {
         this.toolsMenu.addSeparator();
         this.toolsMenu.add(this.optionsMenu);
         this.optionsMenu.add(this.rtspModeMenu);
         this.rtspModeMenu.add(this.automaticItem);
         this.rtspModeMenu.add(this.rtspUdpItem);
         this.rtspModeMenu.add(this.httpTunnelItem);
         this.rtspModeMenu.add(this.tcpInterleaveItem);
         this.rtspModeMenu.add(this.multicastItem);
      }

      // The capture items start disabled, and the constructor then enables those the player
      // supports. The dump items are enabled, but their parent menu stays disabled until content
      // loads.
      this.screenCaptureMenu.setEnabled(false);
      this.bmpItem.setEnabled(false);
      this.captureJpgItem.setEnabled(false);
      this.capturePngItem.setEnabled(false);
      this.dumpSceneMenu.setEnabled(false);
      this.dumpVrmlItem.setEnabled(true);
      this.dumpXmtaItem.setEnabled(true);
      this.dumpXmlItem.setEnabled(true);

      this.odBrowseItem.setEnabled(false);
      this.bmpItem.addActionListener(this);
      this.captureJpgItem.addActionListener(this);
      this.capturePngItem.addActionListener(this);
      this.dumpVrmlItem.addActionListener(this);
      this.dumpXmtaItem.addActionListener(this);
      this.dumpXmlItem.addActionListener(this);
      this.odBrowseItem.addActionListener(this);
      this.threadStateItem.addActionListener(this);
      this.automaticItem.addItemListener(this);
      this.rtspUdpItem.addItemListener(this);
      this.httpTunnelItem.addItemListener(this);
      this.tcpInterleaveItem.addItemListener(this);
      this.multicastItem.addItemListener(this);

      bar.add(this.toolsMenu);
      // The file-driven menus go after Tools and before Help, in the order QoS, ARMS, Bps, and
      // each is added only when its file exists and loads.
      this.loadQosMenu(bar);
      this.buildArmsMenu(bar);
      this.loadBpsMenu(bar);
      this.helpMenu.add(this.helpItem);
      this.helpMenu.add(this.helpItem2);
      this.helpMenu.add(this.aboutItem2);
      this.helpItem.addActionListener(this);
      this.helpItem2.addActionListener(this);
      this.aboutItem2.addActionListener(this);
      bar.add(this.helpMenu);
      return bar;
   }

   // Bit 1 of the options setting shows the RTSP/RTP mode menu.
   private final boolean hasAdvancedOptions(int options) {
      return (options & 1) != 0;
   }

   /**
    * Builds the location bar: a label, the text field and an Open button that stays disabled until
    * the field holds text.
    */
   private final Panel createLocationPanel() {
      Panel panel = new Panel(new BorderLayout());
      panel.setBackground(Color.lightGray);
      this.locationLabel = new Label("Location: ", Label.RIGHT);
      panel.add(BorderLayout.WEST, this.locationLabel);
      this.secondaryButton = new LocationField("");
      panel.add(BorderLayout.CENTER, this.secondaryButton);
      this.secondaryButton.addActionListener(this);
      this.secondaryButton.addTextListener(this);
      this.openButton = new Button("Open");
      panel.add(BorderLayout.EAST, this.openButton);
      this.openButton.addActionListener(this);
      this.openButton.setEnabled(false);
      return panel;
   }

   /**
    * Needs a browser and an existing help file. Either missing piece or an open failure ends with
    * a notice instead of an exception.
    */
   public final void showHelp(ActionEvent actionEvent) {
      if (!hasBrowser())
         return;
      String helpUrl = HelpBrowser.helpPath("M4Play");
      boolean checkUrl = false;
      checkUrl = HelpBrowser.hasHelp("M4Play");
      if (checkUrl)
         try {
            HelpBrowser.open(helpUrl);
         } catch (Exception error) {
            showNotice("Problem accessing help", error.getClass().getName(), error.getMessage());
         }

      else
         showNotice("Problem accessing help", "Cannot locate help file", helpUrl);
   }

   /**
    * Removes and shuts down the current control bar before creating the new one, so a failed
    * creation leaves no bar at all. The name is stored in settings only when creation succeeds.
    */
   public final void openSource(String source) {
      if (null != this.display) {
         this.remove(this.display);
         this.display.shutdown();
      }

      this.display = Platform.createControlBar(source, playback, false);
      if (null != this.display) {
         settings.controlBarName = source;
         this.display.setBackground(Color.lightGray);
         this.add(BorderLayout.SOUTH, this.display);
         this.display.start();
      }
   }

   /**
    * The single toggle item flips showControlBar. The other branch handles checkboxes from the
    * control bar menu: checking a different bar unchecks the old one and opens the new one, and
    * unchecking hides the bar. The window is then packed so its size follows the change.
    */
   public final void onOptionChanged(ItemEvent itemEvent) {
      Object source = itemEvent.getSource();
      if (source == this.controlBarItem) {
         this.settings.showControlBar = !this.settings.showControlBar;
         this.controlBarItem.setState(this.settings.showControlBar);
         this.display.setVisible(this.settings.showControlBar);
      } else {
         int n = this.controlBarItems.length;
         CheckboxMenuItem checkboxMenuItem = (CheckboxMenuItem) source;
         if (checkboxMenuItem.getState()) {
            if (!this.settings.controlBarName.equalsIgnoreCase(checkboxMenuItem.getLabel())) {
               for (int i = 0; i < n; ++i) {
                  if (this.settings.controlBarName.equalsIgnoreCase(this.controlBarItems[i].getLabel())) {
                     this.controlBarItems[i].setState(false);
                     break;
                  }
               }

               openSource(checkboxMenuItem.getLabel());
            }

            this.settings.showControlBar = true;
            this.display.setVisible(true);
         } else {
            this.settings.showControlBar = false;
            this.display.setVisible(false);
         }
      }

      if ((this.panelMode) || (this.playing)) {
         invalidate();
         pack();
      }

      this.validate();
   }

   /**
    * Builds a tab-separated table with a header, a blank line and one row per thread. The array
    * has 20 extra slots because Thread.enumerate drops threads that do not fit. Indices below 10
    * get a leading space, so 3 prints as " 3", and hash codes of six digits or fewer get an extra
    * tab to keep the Name column aligned.
    */
   public final void dumpThreadState(ActionEvent actionEvent) {
      String printDump = new StringBuffer(String.valueOf(" #\tPriority\tAlive\tHashcode\tName")).append(System.getProperty("line.separator")).toString();
      String printHicode = new StringBuffer(String.valueOf(printDump)).append(System.getProperty("line.separator")).toString();
      Thread[] threads = new Thread[Thread.activeCount() + 20];
      int threadcount = Thread.enumerate(threads);

      String printString;
      for (int i = 0; i < threadcount; ++i) {
         if (i < 10) {
            printString = new StringBuffer(String.valueOf(printHicode)).append(" ").append(i).toString();
         } else {
            printString = new StringBuffer(String.valueOf(printHicode)).append(i).toString();
         }

         printString = new StringBuffer(String.valueOf(printString)).append("\t").append(threads[i].getPriority()).toString();
         printString = new StringBuffer(String.valueOf(printString)).append("\t").append(threads[i].isAlive()).toString();
         printString = new StringBuffer(String.valueOf(printString)).append("\t").append(threads[i].hashCode()).toString();
         if (Integer.toString(threads[i].hashCode()).length() <= 6) {
            printString = new StringBuffer(String.valueOf(printString)).append("\t").toString();
         }

         printString = new StringBuffer(String.valueOf(printString)).append("\t").append(threads[i].getName()).toString();
         printHicode = new StringBuffer(String.valueOf(printString)).append(System.getProperty("line.separator")).toString();
      }

      showMessage("Dump of Thread State", printHicode);
   }

   /**
    * Used for the As VRML item. The scene's printInfo output goes into a memory buffer and is
    * shown in a dialog titled with the current name. "Nothing to dump" goes to System.out when
    * there is no scene.
    */
   public final void dumpSceneInfo(ActionEvent actionEvent) {
      ByteArrayOutputStream printBuffer = new ByteArrayOutputStream();

      PrintStream printSteam = new PrintStream(printBuffer, false);
      Ids scene = this.menu.getScene();
      if (scene == null) {
         System.out.println("Nothing to dump");
         return;
      }

      scene.printInfo(printSteam);
      printSteam.flush();
      showMessage(new StringBuffer("Dump of ").append(this.currentName).toString(), printBuffer.toString());
   }

   /**
    * Used for the As XML item. It works like the VRML dump but calls printDetails.
    */
   public final void dumpSceneDetails(ActionEvent actionEvent) {
      ByteArrayOutputStream printBuffer = new ByteArrayOutputStream();

      PrintStream printSteam = new PrintStream(printBuffer, false);
      Ids scene = this.menu.getScene();
      if (scene == null) {
         System.out.println("Nothing to dump");
         return;
      }

      scene.printDetails(printSteam);
      printSteam.flush();
      showMessage(new StringBuffer("Dump of ").append(this.currentName).toString(), printBuffer.toString());
   }

   /**
    * Used for the As XMT-A item. It works like the other dumps but calls printTree.
    */
   public final void dumpSceneTree(ActionEvent actionEvent) {
      ByteArrayOutputStream printBuffer = new ByteArrayOutputStream();
      PrintStream printSteam = new PrintStream(printBuffer, false);
      Ids scene = this.menu.getScene();
      if (scene == null) {
         System.out.println("Nothing to dump");
         return;
      }

      scene.printTree(printSteam);
      printSteam.flush();
      showMessage(new StringBuffer("Dump of ").append(this.currentName).toString(), printBuffer.toString());
   }

   /**
    * Sets the end-of-media action (0 continue, 1 stop, 2 restart), then syncStateItems checks
    * exactly one item and passes the value to the player.
    */
   public final void onStreamTypeChanged(ItemEvent itemEvent) {
      CheckboxMenuItem checkboxMenuItem = (CheckboxMenuItem) itemEvent.getSource();
      if (checkboxMenuItem == this.continueItem)
         this.settings.endAction = 0;
      else if (checkboxMenuItem == this.stopAtEndItem)
         this.settings.endAction = 1;
      else if (checkboxMenuItem == this.restartItem)
         this.settings.endAction = 2;

      syncStateItems();
   }

   /**
    * Makes the three error-log items act as a radio group. Unchecking the checked item, or
    * checking one while neither other is checked, only re-checks it. Choosing New File reopens the
    * file truncated. Append opens it for appending only when coming from Console, so when coming
    * from New File the current stream keeps writing. Console restores the original stream and
    * closes the file. Exceptions are ignored.
    */
   public final void onLogOutputChanged(ItemEvent itemEvent) {
      Object source = itemEvent.getSource();
      try {
         if (source == this.errNewFileItem) {
            if (!this.errAppendItem.getState() && !this.errConsoleItem.getState() || itemEvent.getStateChange() == ItemEvent.DESELECTED) {
               this.errNewFileItem.setState(true);
            } else {
               this.settings.errorLogMode = 0;
               this.settings.save();
               this.errAppendItem.setState(false);
               this.errConsoleItem.setState(false);
               if (this.errStream != null)
                  this.errStream.close();
               this.errStream = new PrintStream(new FileOutputStream(errorFileName, false));
               System.setErr(this.errStream);
            }
         } else if (source == this.errAppendItem) {
            if (!this.errNewFileItem.getState() && !this.errConsoleItem.getState() || itemEvent.getStateChange() == ItemEvent.DESELECTED) {
               this.errAppendItem.setState(true);
            } else {
               this.settings.errorLogMode = 1;
               this.settings.save();
               this.errNewFileItem.setState(false);
               this.errConsoleItem.setState(false);
               if (null == this.errStream) {
                  this.errStream = new PrintStream(new FileOutputStream(errorFileName, true));
                  System.setErr(this.errStream);
               }

            }

         } else if (!this.errNewFileItem.getState() && !this.errAppendItem.getState() || itemEvent.getStateChange() == ItemEvent.DESELECTED) {
            this.errConsoleItem.setState(true);
         } else {
            this.settings.errorLogMode = 2;
            this.settings.save();
            this.errNewFileItem.setState(false);
            this.errAppendItem.setState(false);
            System.setErr(this.savedErrStream);
            this.errStream.close();
            this.errStream = null;
         }
      } catch (Exception error) {
      }

   }

   /**
    * Detaches the listener and resets playback before reading the window's position and size,
    * which must happen before dispose. Settings are saved, both log streams closed, and the JVM
    * exits with status 0.
    */
   public final void quit() {
      this.playback.removeListener(this);
      this.resetPlayback();
      this.settings.posX = this.getLocation().x;
      this.settings.posY = this.getLocation().y;
      this.settings.width = this.getSize().width;
      this.settings.height = this.getSize().height;
      this.setVisible(false);
      this.dispose();
      this.settings.save();
      if (this.errStream != null) {
         this.errStream.close();
      }

      if (this.outStream != null) {
         this.outStream.close();
      }

      System.exit(0);
   }

   public final void onQuit(ActionEvent actionEvent) {
      this.quit();
   }

   private static String readRtspUrl(String fileName) throws IOException {
      String rtspUrl = null;
      BufferedReader reader = new BufferedReader(new FileReader(fileName));
      try {
         for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            int pos = line.indexOf("rtsp://");
            if (pos == -1)
               pos = line.indexOf("RTSP://");
            if (pos != -1) {
               String rest = line.substring(pos);
               int quotePos = rest.indexOf("'");
               if (quotePos != -1)
                  rtspUrl = rest.substring(0, quotePos);
            }
         }

      }
      finally {
         reader.close();
      }
      if (rtspUrl == null) {
         throw new IOException(new StringBuffer("Invalid file ").append(fileName).toString());
      }
      return rtspUrl;
   }

   /**
    * Does nothing.
    */
   public final void onZoomChanged(float f) {
   }

   /**
    * Maps each frame-rate item to its value, with -1 for Auto, and selectRate keeps the items
    * exclusive.
    */
   public final void onFrameRateChanged(ItemEvent itemEvent) {
      CheckboxMenuItem source = (CheckboxMenuItem) itemEvent.getSource();
      if (source == autoFrameRateItem)
         selectRate(source, -1.0F);
      else if (source == fps30Item)
         selectRate(source, 30.0F);
      else if (source == fps25Item)
         selectRate(source, 25.0F);
      else if (source == fps20Item)
         selectRate(source, 20.0F);
      else if (source == fps15Item)
         selectRate(source, 15.0F);
      else if (source == fps10Item)
         selectRate(source, 10.0F);
      else if (source == fps5Item)
         selectRate(source, 5.0F);
      else if (source == fps1Item)
         selectRate(source, 1.0F);
      else if (source == fps05Item)
         selectRate(source, 0.5F);
   }

   /**
    * Opens the fixed project page when a browser exists, and ignores any failure.
    */
   public final void openProjectSite(ActionEvent actionEvent) {
      if (!hasBrowser())
         return;
      try {
         HelpBrowser.open("http://www.acme.example");
      } catch (Exception error) {
      }
   }

    /**
     * Opens only http and https locations, checked case-insensitively. Others are ignored, and a
     * failure shows a notice.
     */
    public final void openLink(String url){
    	if(url.toLowerCase().startsWith("http://") ||
    		url.toLowerCase().startsWith("https://")){
    		try{
    		    HelpBrowser.open(url);
    		}catch(Exception e){
    		    showNotice("Failed to invoke link", e.getClass().getName(), e.getMessage());
    		}
    	}
	}
    public final void ignore(ActionEvent ali){}
    /**
     * Routes each checkbox event by identity. ARMS and control-bar checkboxes are matched through
     * their parent menu, and the Bps items last of all.
     */
    public final void itemStateChanged(ItemEvent ie){
    	Object o = ie.getSource();
    	if(o == muteItem){
    	    toggleMute(ie);
    	}else if(o == autoFrameRateItem || o == fps30Item || o == fps25Item ||
    	    o == fps20Item || o == fps15Item || o == fps10Item || o == fps5Item ||
    	    o == fps1Item || o == fps05Item){
    	    onFrameRateChanged(ie);
    	}else if(o == continueItem || o == stopAtEndItem || o == restartItem){
    	    onStreamTypeChanged(ie);
    	}else if(o == sizeToContentItem){
    	    toggleSizeToContent(ie);
    	}else if(o == scaleContentItem){
	    toggleScaleContent(ie);
    	}else if(o == scalingItem){
    	    toggleScaling(ie);
    	}else if(o == horizontalItem){
    	    toggleHorizontal(ie);
    	}else if(o == verticalItem){
    	    toggleVertical(ie);
     	}else if(o == controlBarItem){
    	    onOptionChanged(ie);
     	}else if(o == locationBarItem){
    	    toggleLocationBar(ie);
     	}else if(o == errNewFileItem || o == errAppendItem || o == errConsoleItem){
    	    onLogOutputChanged(ie);
     	}else if(o == logNewFileItem || o == logAppendItem || o == logConsoleItem){
    	    onOutputChanged(ie);
     	}else if(o instanceof MenuItem &&
     	    ((MenuItem)o).getParent() == armsMenu){
     	    handleItemEvent(ie);
     	}else if(o instanceof CheckboxMenuItem &&
    	    ((CheckboxMenuItem)o).getParent() == controlBarMenu){
     	    onOptionChanged(ie);
    	}else if(o == automaticItem || o == rtspUdpItem || o == httpTunnelItem || 
    		o == tcpInterleaveItem || o == multicastItem){
    	    onTransportChanged(ie);
    	}else if(bpsNames != null){
    	    // select the clicked bandwidth item and clear the others
    	    for(int i = 0; i < bpsNames.size(); i++){
    		if(o == bpsItems.elementAt(i)){
                    ((CheckboxMenuItem)o).setState(true);
    		    setMaxBandwidth(((Long)bpsValues.elementAt(i)).longValue());
    		    for(int j = 0; j < bpsNames.size(); j++){
    			if(j != i) ((CheckboxMenuItem)bpsItems.elementAt(j)).setState(false);
    		    }
    		}
    	    }
    	}
    	return;
    }
    /**
     * Resets the player and swaps the player component into the centre before opening. The chosen
     * frame rate is applied again, and the location joins the recent list before open runs, so a
     * failing location is still listed. On any exception the background panel returns without its
     * logo, a notice names the exception, and the content menus are disabled.
     */
    private final void loadMedia(String url){
	    resetPlayback();
	    secondaryButton.setText(url);
	    try{
	    setTitle(url);
	    if(!panelMode){
		if(playing){
		    remove(renderer);
		    playing = false;
		}
		add("Center", playback.getComponent());
		panelMode = true;
		validate();
	    }
	    selectRate(selectedRateItem, maxBandwidth);
	    currentName = url;
	    addRecentFile(url);
	    playback.open(url);
	    updateName2(url);
            try{
            	menu.setRrRate(rrRate);
            }catch(IOException e){
            }
	    playback.start();
	    closeItem.setEnabled(true);
	    replayItem.setEnabled(true);
	    windowSizeMenu.setEnabled(true);
	    screenCaptureMenu.setEnabled(true);
	    // Scene dumping applies only to Systems content. For non-Systems content that has
	    // elementary streams, the browse item is relabelled "Stream info".
	    dumpSceneMenu.setEnabled(menu.isSystemsContent());
	    odBrowseItem.setLabel(!menu.isSystemsContent()&& 
		menu.hasElementaryStreams() ? "Stream info" : "OD Browse");
	    odBrowseItem.setEnabled(true);
	    }catch(Exception e){
	    resetPlayback();
	    setTitle(e.toString());
	    if(panelMode){
		remove(playback.getComponent());
		panelMode = false;
		windowSizeMenu.setEnabled(false);
		renderer.setShowLogo(false);
		add(renderer);
		playing = true;
		validate();
	    }
	    showNotice("Problem opening media", e.getClass().getName(), e.getMessage());
	    closeItem.setEnabled(false);
	    replayItem.setEnabled(false);
	    windowSizeMenu.setEnabled(false);
	    screenCaptureMenu.setEnabled(false);
	    dumpSceneMenu.setEnabled(false);
	    odBrowseItem.setEnabled(false);
	}
    }
    /**
     * Flips the stored flag, shows or hides the location panel to match and packs the window so it
     * adjusts.
     */
    public final void toggleLocationBar(ItemEvent ae){
    	settings.showLocationBar = !settings.showLocationBar;
        locationBarItem.setState(settings.showLocationBar);
        contentContainer.setVisible(settings.showLocationBar);
        if(panelMode || playing){
            invalidate();
	        pack();
        }
        validate();
    }
    /**
     * The Open button is enabled only while the location field holds text.
     */
    public final void onTextChanged(TextEvent e){
    	boolean b = secondaryButton.getText().length() > 0;
	    openButton.setEnabled(b);
	}
    /**
     * Arguments starting with "-" are flags, and only -rec is recognised, case-insensitively,
     * turning on embedded mode. The first other argument is the location, and an .ivs file is
     * first resolved to its RTSP URL. The window is built before the location is read, and any
     * Throwable is printed and ends the JVM with status 1.
     */
    public static void main(String arga[]){
	try{
	    String s = null;
	    boolean recording = false;
	    for(int i = 0; i < arga.length; i++){
		if(arga[i].startsWith("-")){
		    if(arga[i].equalsIgnoreCase("-rec"))
		    	recording = true;
		}else if(s == null){
		    s = arga[i];
		}
	    }
	    M4Play play = new M4Play(recording);
	    if(s != null){
    		if(s.toLowerCase().endsWith(".ivs"))
    		    s = readRtspUrl(s);
		Thread.sleep(999L);
		play.loadMedia(s);
	    }
   	}catch(Throwable t) {
	    System.err.println(t);
	    t.printStackTrace();
	    System.exit(1);
	}
	return;
    }
    /**
     * Changes only the check mark and the stored setting. The toggle handler below is the path
     * that also updates the player.
     */
    public final void setHorizontal(boolean b){
	horizontalItem.setState(b);
	settings.horizontal = b;

    }
    public final void toggleHorizontal(ItemEvent ie){
	settings.horizontal = !settings.horizontal;
	horizontalItem.setState(settings.horizontal);
	playback.setHorizontal(settings.horizontal);
    }
    public final void setVertical(boolean b){
	verticalItem.setState(b);
	settings.vertical = b;
    }
    public final void toggleVertical(ItemEvent ie){
	settings.vertical = !settings.vertical;
	verticalItem.setState(settings.vertical);
	playback.setVertical(settings.vertical);
    }
    public final void setMuted(boolean b){
	muteItem.setState(b);
    }
    /**
     * Inverts the player's own mute state rather than reading the menu item.
     */
    public final void toggleMute(ItemEvent ie){
	playback.setMuted(!playback.isMuted());
    }
    /**
     * Opens a separate window listing the stream-info keys, with a panel that
     * ItemSelectionListener fills for the selected key. When entries exist, the first one is
     * selected and shown at once. For Systems content, or content without elementary streams, the
     * title uses "OD IDs" and the label gives the scene's metrics and preferred size, where a
     * negative dimension means no preferred size.
     */
    public final void showStreamInfo(ActionEvent ae){
	List list = new List(20);
	Panel panel1 = new Panel(new FlowLayout(FlowLayout.LEFT, 5, 5));
    	Hashtable hashtable = menu.getStreamInfo();
    	if(hashtable != null && hashtable.size() > 0){
    	    
    	    for(Enumeration enumeration = hashtable.keys(); 
    		enumeration.hasMoreElements(); ){
    		Object key = enumeration.nextElement();
    		OdidView descriptor = (OdidView)hashtable.get(key);
    		list.add(key.toString());
    	    }
    	    ItemSelectionListener streaminfolistener = new ItemSelectionListener(list, hashtable, panel1);
    	    list.addItemListener(streaminfolistener);
    	    list.select(0);
    	    streaminfolistener.showItem(0);
    	}
	    String s = "Stream info";
	    String s1 = "Stream info for Audio/Video (non-Systems) content";
	    if(!menu.hasElementaryStreams() || menu.isSystemsContent()){
		s = "OD IDs";
		String s2 = "Scene is in ";
		boolean flag = playback.isPixelMetrics() ;
		s2 = s2 + (flag ? "pixel" : "meter") + " metrics with ";
		int i = playback.getContentSize().width;
		int j = playback.getContentSize().height;
		if(i >= 0 && j >= 0)
		    s1 = s2 + "a preferred size of " + Integer.toString(i) + "x" +
			Integer.toString(j);
		else
		    s1 = s2 + "no preferred size";
	    }
	    Label label = new Label(s1);
	    label.setBackground(Color.lightGray);
	    Frame frame = new Frame(s + " for " + currentName);
	    WindowListener windowlistener = new WindowCloser();
	    frame.addWindowListener(windowlistener);
	    frame.add(label, "North");
	    frame.add(list, "West");
	    frame.add(panel1, "Center");
	    frame.pack();
	    frame.show();
    }
	
    /**
     * Writes the trimmed text back into the field and loads it only when it is not empty.
     */
    public final void openLocation(ActionEvent ae){
    	secondaryButton.setText(secondaryButton.getText().trim());
	    if(secondaryButton.getText().length() > 0){
	        loadMedia(secondaryButton.getText());
	    }
    }
    /**
     * Starts in the folder remembered in settings, and stores the chosen folder before loading the
     * folder followed by the file name. Cancelling does nothing, and exceptions are ignored.
     */
    public final void openFile(ActionEvent ae){
	try{
	    FileDialog filedialog = new FileDialog(this, "Open", FileDialog.LOAD);
	    if(settings.lastDirectory != null)
		filedialog.setDirectory(settings.lastDirectory);
	    filedialog.setVisible(true);
	    if(filedialog.getFile() != null){
		settings.lastDirectory = filedialog.getDirectory();
		loadMedia(settings.lastDirectory + filedialog.getFile());
	    }
	}catch(Exception exception){}
    }
    /**
     * The modal dialog returns null when cancelled, and then nothing is loaded.
     */
    public final void openUrl(ActionEvent ae){
	try{
	    OpenUrlDialog urldialog = new OpenUrlDialog(this, true);
	    urldialog.setVisible(true);
	    if(urldialog.getUrl() != null)
		loadMedia(urldialog.getUrl());
	}catch(Exception exception){}
    }
    /**
     * Maps the items to transport codes. HTTP tunnelling is 3 and TCP interleave is 2, unlike
     * their menu order.
     */
    public final void onTransportChanged(ItemEvent itemevent){
	CheckboxMenuItem checkboxmenuitem = (CheckboxMenuItem)itemevent.getSource();
	if(checkboxmenuitem == automaticItem){
	    setTransport(0);
	}else if(checkboxmenuitem == rtspUdpItem){
	    setTransport(1);
	}else if(checkboxmenuitem == httpTunnelItem){
	    setTransport(3);
	}else if(checkboxmenuitem == tcpInterleaveItem){
	    setTransport(2);
	}else if(checkboxmenuitem == multicastItem){
	    setTransport(4);
	}
    }
    /**
     * Same radio logic as the error-log handler, applied to System.out. Here 2 is
     * ItemEvent.DESELECTED. Choosing Append also prints the output menu's text to the original
     * stdout.
     */
    public final void onOutputChanged(ItemEvent itemevent){
	Object obj = itemevent.getSource();
	try{
	    if(obj == logNewFileItem){
		if(!logAppendItem.getState() && !logConsoleItem.getState() || itemevent.getStateChange() == 2){
		    logNewFileItem.setState(true);
		}else{
		    settings.outputMode = 0;
		    settings.save();
		    logAppendItem.setState(false);
		    logConsoleItem.setState(false);
		    if(outStream != null)
			outStream.close();
			outStream = new PrintStream(new FileOutputStream(outputFileName, false));
		    System.setOut(outStream);
		}
	    }else if(obj == logAppendItem){
		if(!logNewFileItem.getState() && !logConsoleItem.getState() || itemevent.getStateChange() == 2){
		    logAppendItem.setState(true);
		}else{
		    settings.outputMode = 1;
		    settings.save();
		    logNewFileItem.setState(false);
		    logConsoleItem.setState(false);
		    savedOutStream.println(outputMenu.toString());
		    if(outStream == null){
			outStream = new PrintStream(new FileOutputStream(outputFileName, true));
			System.setOut(outStream);
		    }
		}
	    }else if(!logNewFileItem.getState() && !logAppendItem.getState() || itemevent.getStateChange() == 2){
		logConsoleItem.setState(true);
	    }else{
		settings.outputMode = 2;
		settings.save();
		logNewFileItem.setState(false);
		logAppendItem.setState(false);
		System.setOut(savedOutStream);
		outStream.close();
		outStream = null;
	    }
	}catch(Exception exception){}
    }
    /**
     * Play/Pause follows the player state: 1 starts, 2 pauses and 3 resumes. Other states do
     * nothing, and IO or state exceptions are ignored.
     */
    public final void onPlayControl(ActionEvent actionevent){
	try{
	    switch(playback.getState()){
	    case 1:
		playback.start();
		break;
	    case 2:
		playback.pause();
		break;
	    case 3:
		playback.resume();
		break; 
	    }
	}catch(IOException ioexception){
	}catch(IllegalStateException illegalstateexception){
	}
    }
    /**
     * Loads the non-null recent entry with the highest index, scanning slots 9 down to 0, and does
     * nothing when every slot is empty.
     */
    public final void openLastItem(){
	String s = null;
	int i = 9;
	for(; i >= 0 && s == null; i--){
	    s = settings.recentFiles[i];
	}
	if(s != null){
	    loadMedia(s);
	}
    }
    public final void onViewSize(int i, int j){
    }
    public final void onBandwidth(long l){
    }
    /**
     * The size items are enabled only for positive dimensions. With size-to-content on, the first
     * positive size after a load resizes the player and packs the window, and hasContent blocks
     * later reports until the next load.
     */
    public final void onPlaybackSizeChanged(int i, int j){
	boolean flag = i > 0 && j > 0;
	size50Item.setEnabled(flag);
	size100Item.setEnabled(flag);
	size200Item.setEnabled(flag);
	if(settings.sizeToContent && flag && !hasContent){
	    hasContent = true;
	    playback.setSize(i, j);
	    validate();
	    pack();
	    pack();
	}
	scalingItem.setEnabled(flag);
    }
    /**
     * Sent with true for the Lineup item and false for Linedown, each with its value from QOS.TXT.
     * Failures are printed.
     */
    public final void setConnectionState(boolean flag, String s){
	if(menu != null){
	    try{
		menu.setConnectionState(flag, s);
	    }catch(IOException ioexception){
		System.out.println("Failed to setConnectionState : " + ioexception);
	    }
	}
    }
    public final void setQosParameter(String param){
    	if(menu != null){
    	    try{
    		menu.setQosParameter(param);
    	    }catch(IOException e){
    		System.out.println("Failed qosSetParameter : " + e);
    	    }
    	}
    }
    // Reads the ARMS packet loss settings from arms.txt; true when they are usable.
    private final boolean loadArmsConfig(){
	    // Recognised keys are video, audio and perc, case-insensitive, and each perc line adds one
	    // percentage. The result is false when neither stream is enabled, no percentages exist or
	    // any percentage lies outside 1 to 100. Any exception also gives false, including an
	    // unparseable number or more than 16 perc lines.
	    File file = new File("arms.txt");
	    if(!file.exists()){
	    	return false;
	    }
		try{
		    FileReader fileReader = new FileReader(file);
		    BufferedReader bufferedReader = new BufferedReader(fileReader);
		    try{
			    String strLine;
			    while((strLine= bufferedReader.readLine()) != null){
			      strLine = strLine.trim();
                              if(strLine.length() == 0  || strLine.charAt(0) == '#')
                                  continue;
			      int colind = strLine.indexOf(':');
			      if(colind == -1)
                                  continue;
			      String str0 = strLine.substring(0, colind).trim();
			      String str1 = strLine.substring(colind + 1).trim();
			      if(str0.equalsIgnoreCase("video")){
			        hasVideo = Boolean.valueOf(str1).booleanValue();
			        continue;
			      }
			      if(str0.equalsIgnoreCase("audio")){
			        hasAudio = Boolean.valueOf(str1).booleanValue();
			        continue;
			      }
			      if(str0.equalsIgnoreCase("perc")){
		                if(percentages == null){
		                    percentages = new int[16];
		                }
		                percentages[percentCount++] = (new Integer(str1)).intValue();
		                continue;
		              }
		            }
		            if(!hasVideo && !hasAudio)
		                return false;
		            else if(percentCount == 0)
		                return false;
	        	    for(int k = 0; k < percentCount; k++){
		                if(percentages[k] < 1 || percentages[k] > 100)
		                    return false;
		            }
        
			      return true;
			   }finally{
		            bufferedReader.close();
		           }
		}
		catch(Exception exception){
		    return false;
		}
    }
    /**
     * The item's label is the stored location itself, so it is loaded unchanged.
     */
    public final void openMenuItem(MenuItem menuitem){
	loadMedia(menuitem.getLabel());
    }
    /**
     * Rewinds and starts again. Exceptions are printed.
     */
    public final void replay(ActionEvent actionevent){
	Object obj = null;
	try{
	    playback.rewind();
	    playback.start();
	}catch(Exception exception){
	    System.out.println(exception);
	}
    }
	/**
	 * Flips the stored flag, updates the item and passes the new value to the player.
	 * setScaleContent only updates the item and setting.
	 */
	public final void toggleScaleContent(ItemEvent itemevent){
		settings.scaleContent = !settings.scaleContent;
	    scaleContentItem.setState(settings.scaleContent);
	    playback.setScaleContent(settings.scaleContent);
	}
	
	public final void setScaleContent(boolean b){
		scaleContentItem.setState(b);
		settings.scaleContent = b;
	}

    public final void onRateLimit(long l){
    }
    /**
     * Calls the player only when the percentage changes, keeping the current stream selection.
     * scalePercent is updated only after the call succeeds, so a failure keeps the old value.
     */
    private final void setLossPercent(CheckboxMenuItem checkboxmenuitem, int i){
	if(menu != null && scalePercent != i){
	    try{
		menu.setArmsLoss(videoSelected, audioSelected, i);
		scalePercent = i;
	    }catch(IOException ioexception){
		System.out.println("Failed setting ARMS packet loss percentage...");
	    }
	}
    }
    /**
     * Same pattern for the stream choice: the player is called only on a change, with the current
     * percentage, and the flags are stored only on success.
     */
    private final void setLossStream(CheckboxMenuItem checkboxmenuitem, boolean flag, boolean flag1){
	if(menu == null)
	    return;
	if(videoSelected != flag || audioSelected != flag1){
	    try{
		menu.setArmsLoss(flag, flag1, scalePercent);
		videoSelected = flag;
		audioSelected = flag1;
	    }catch(IOException ioexception){
		System.out.println("Failed setting ARMS packet loss stream...");
	    }
	}
    }
    /**
     * Checks exactly one end-action item from the setting and passes the value to the player.
     */
    private final void syncStateItems(){
	continueItem.setState(settings.endAction == 0);
	stopAtEndItem.setState(settings.endAction == 1);
	restartItem.setState(settings.endAction == 2);
	playback.setEndAction(settings.endAction);
}
    /**
     * Unchecks every frame-rate item, then checks the chosen one and stores it with its value so
     * loadMedia can apply it again. The player receives -1 for Auto.
     */
    private final void selectRate(CheckboxMenuItem checkboxmenuitem, float f){
	autoFrameRateItem.setState(false);
	fps30Item.setState(false);
	fps25Item.setState(false);
	fps20Item.setState(false);
	fps15Item.setState(false);
	fps10Item.setState(false);
	fps5Item.setState(false);
	fps1Item.setState(false);
	fps05Item.setState(false);
	checkboxmenuitem.setState(true);
	selectedRateItem = checkboxmenuitem;
	maxBandwidth = f;
	if(playback != null)
	    playback.setFrameRate(f);
    }
    /**
     * Same exclusive check pattern for transports, storing the code in settings and returning the
     * player's result.
     */
    private final boolean setTransport(int i){
	automaticItem.setState(false);
	rtspUdpItem.setState(false);
	httpTunnelItem.setState(false);
	tcpInterleaveItem.setState(false);
	multicastItem.setState(false);
	switch(i){
	case 0:
	    automaticItem.setState(true);
	    break;
	case 1:
	    rtspUdpItem.setState(true);
	    break;
	case 2:
	    tcpInterleaveItem.setState(true);
	    break;
	case 3:
	    httpTunnelItem.setState(true);
	    break;
	case 4:
	    multicastItem.setState(true);
	    break;
	}
	settings.transport = i;
	return playback.setTransport(i);
    }
    /**
     * Strips directory and extension, taking the last of either slash: "C:\media\clip.mp4" gives
     * "clip". An empty result or a null location gives "audio".
     */
    private final void updateName2(String s){
	String s1 = s;
	if(s1 == null){
	    lastDirectory = "audio";
	}else{
	    int i = Math.max(s1.lastIndexOf("\\"), s1.lastIndexOf("/"));
	    if(i != -1)
		s1 = s1.substring(i + 1);
	    i = s1.lastIndexOf(".");
	    if(i != -1)
		s1 = s1.substring(0, i);
	    lastDirectory = s1.length() > 0 ? s1 : "audio";
	}
    }
    /**
     * The 50%, 100% and 200% items scale the content's natural size, so 352x288 at 50% becomes
     * 176x144. The halve and double items scale the player's current size. The window is then
     * packed around the new size.
     */
    public final void setWindowSize(ActionEvent actionevent){
	MenuItem menuitem = (MenuItem)actionevent.getSource();
	if(menuitem == size50Item)
	    playback.setSize(playback.getContentSize().width / 2, playback.getContentSize().height / 2);
	else
	if(menuitem == size100Item)
	    playback.setSize(playback.getContentSize().width, playback.getContentSize().height);
	else
	if(menuitem == size200Item)
	    playback.setSize(playback.getContentSize().width * 2, playback.getContentSize().height * 2);
	else
	if(menuitem == halfScaleItem)
	    playback.setSize(playback.getSize().width / 2, playback.getSize().height / 2);
	else
	if(menuitem == doubleScaleItem)
	    playback.setSize(playback.getSize().width * 2, playback.getSize().height * 2);
	validate();
	pack();
	pack();
    }
	
	/**
	 * Flips the speed-over-quality flag and applies it to the player. setScaling only updates the
	 * item and setting.
	 */
	public final void toggleScaling(ItemEvent itemevent){
		settings.scalingSpeed = !settings.scalingSpeed;
		scalingItem.setState(settings.scalingSpeed);
		playback.setScaling(settings.scalingSpeed);
	}
	
	public final void setScaling(boolean b){
		scalingItem.setState(b);
		settings.scalingSpeed = b;
	}
	
    /**
     * Stop rewinds the player, and IO or state exceptions are ignored.
     */
    public final void rewind(ActionEvent actionevent){
	try{
	    playback.rewind();
	}catch(IOException ioexception){
	}catch(IllegalStateException illegalstateexception){
	}
    }
    private final void resetPlayback(){
	playback.reset();
    }
    /**
     * Shows a notice and returns false when no browser can be located.
     */
    public final boolean hasBrowser(){
	boolean b = true;
	if(HelpBrowser.locate() == null){
	    showNotice("No web browser located", "Could not locate a web browser", "");
	    b = false;
	}
	return b;
    }
    public final void textValueChanged(TextEvent textevent){
	Object obj = textevent.getSource();
	if(obj == secondaryButton)
	    onTextChanged(textevent);
    }
    /**
     * Clears hasContent so the next size report can size the window again. The browse and dump
     * tools are enabled only for Systems content.
     */
    public final void onMediaLoaded(String s){
	updateName2(s);
	hasContent = false;
	currentName = s;
	setTitle(s);
	odBrowseItem.setEnabled(menu.isSystemsContent());
	dumpSceneMenu.setEnabled(menu.isSystemsContent());
    }
    // With -rec, the player's errors are recorded in the Errors log.
    public final void onError(Exception error){
	System.err.println(error);
    }
    /**
     * Lets callers enable or disable the scale-content item.
     */
    public final void setScaleEnabled(boolean b){
	scaleContentItem.setEnabled(b);
    }
	/**
	 * Centre panel shown while no media plays. Without the logo it draws the background image
	 * centred on black. With the logo it draws the logo and then covers it with a black shape that
	 * grows as alpha rises from 0 to 1.
	 */
	private class BackgroundPanel extends Panel implements Runnable
	{										
	
		/**
		 * Resets alpha so a later fade starts from a fully visible logo.
		 */
		public final void setShowLogo(boolean flag)
		{
			alpha = 0.0F;
			hasImage = flag;
		}

		/**
		 * The preferred size is the logo's size, which the frame's pack uses.
		 */
		public final Dimension getPreferredSize()
		{
			return new Dimension(imageWidth, imageHeight);
		}

		public final void paint(Graphics g)
		{
			Rectangle rectangle = getBounds();

			if(!hasImage)
			{
				int i = (rectangle.width - bgWidth) / 2;
				int j = (rectangle.height - bgHeight) / 2;
				g.setColor(Color.black);
				g.fillRect(0, 0, rectangle.width, rectangle.height);
				g.drawImage(bgImage, i, j, this);
			} else
			{
				int k = (rectangle.width - imageWidth) / 2;
				int l = (rectangle.height - imageHeight) / 2;

				// Alpha 0 shows the logo; otherwise one of ten cover shapes is drawn. Style 1
				// grows up from the bottom: for a 200-pixel-high logo at alpha 0.5 the cover
				// starts 100 pixels down and is 101 high, the extra pixel covering rounding.
				if(alpha <= 0.0F)
				{
					g.drawImage(image, k, l, this);
				} else
				{
					// Transition style selects how the black cover grows over the image
					g.setColor(Color.black);
					switch(offset)
					{
					case 1:
						g.fillRect(k, l + (int)((float)imageHeight * (1.0F - alpha)), imageWidth + 1, (int)((float)imageHeight * alpha) + 1);
						break;

					case 2:
						g.fillRect(k, l, (int)((float)imageWidth * alpha) + 1, imageHeight + 1);
						break;

					case 3:
						g.fillRect(k + (int)((float)imageWidth * (1.0F - alpha)), l, (int)((float)imageWidth * alpha) + 1, imageHeight + 1);
						break;

					case 4:
						g.fillRect(k, l + ((int)((float)imageHeight * (1.0F - alpha))) / 2, imageWidth + 1, (int)((float)imageHeight * alpha) + 1);
						break;

					case 5:
						g.fillRect(k + ((int)((float)imageWidth * (1.0F - alpha))) / 2, l, (int)((float)imageWidth * alpha) + 1, imageHeight + 1);
						break;

					case 6:
						g.fillRect(k, l, imageWidth + 1, ((int)((float)imageHeight * alpha)) / 2 + 1);
						g.fillRect(k, l + (int)((float)imageHeight * (1.0F - alpha / 2.0F)), imageWidth + 1, ((int)((float)imageHeight * alpha)) / 2 + 1);
						break;

					case 7:
						g.fillRect(k, l, ((int)((float)imageWidth * alpha)) / 2 + 1, imageHeight + 1);
						g.fillRect(k + (int)((float)imageWidth * (1.0F - alpha / 2.0F)), l, ((int)((float)imageWidth * alpha)) / 2 + 1, imageHeight + 1);
						break;

					case 8:
						g.fillOval(k + (int)(((float)(imageWidth / 2) - (float)radius * alpha)) - 1, l + (int)(((float)(imageHeight / 2) - (float)radius * alpha)) - 1, (int)((float)(2 * radius) * alpha), (int)((float)(2 * radius) * alpha));
						break;

					case 9:
						g.fillRect(k, l, (int)(((float)imageWidth * alpha) / 2F) + 1, (int)(((float)imageHeight * alpha) / 2F) + 1);
						g.fillRect(k + (int)(((float)imageWidth * (1.0F - alpha / 2.0F)) / 1.0F), l, (int)(((float)imageWidth * alpha) / 2F) + 1, (int)(((float)imageHeight * alpha) / 2F) + 1);
						g.fillRect(k, l + (int)(((float)imageHeight * (1.0F - alpha / 2.0F)) / 1.0F), (int)(((float)imageWidth * alpha) / 2F) + 1, (int)(((float)imageHeight * alpha) / 2F) + 1);
						g.fillRect(k + (int)(((float)imageWidth * (1.0F - alpha / 2.0F)) / 1.0F), l + (int)(((float)imageHeight * (1.0F - alpha / 2.0F)) / 1.0F), (int)(((float)imageWidth * alpha) / 2F) + 1, (int)(((float)imageHeight * alpha) / 2F) + 1);
						break;

					default:
						g.fillRect(k, l, imageWidth + 1, (int)((float)imageHeight * alpha) + 1);
						break;
					}
				}
			}
		}

		/**
		 * Waits about three seconds, then takes 40 steps of 25 ms, adding 0.025 each time, so
		 * alpha reaches 1.0 after about one second. It stops early once isReady reports the panel
		 * gone. Any exception jumps to full cover.
		 */
		public final void run()
		{
			try
			{
				Thread.sleep(2999L);

				for(int i = 0; i < 40 && isReady(appl); i++)
				{
					Thread.sleep(25L);
					alpha += 0.025F;
					repaint();
				}

			}
			catch(Exception _ex)
			{
				alpha = 1.0F;
				repaint();
			}
		}

		/**
		 * Paints directly without the default clearing, so the image is not wiped between fade
		 * frames.
		 */
		public final void update(Graphics g)
		{
			paint(g);
		}

		// Constructor
		BackgroundPanel()
		{
			super();
			appl = M4Play.this;
			// Chooses a transition style from 0 to 9, and 0 falls to the default top-down cover.
			offset =(int)(Math.random()*9.999);
			image= ImageSource.image("", true);
			imageWidth = image.getWidth(null); imageHeight=image.getHeight(null);
			// half the image diagonal, rounded
			radius = (int) (Math.sqrt(imageWidth*imageWidth/4.0+imageHeight*imageHeight/4.0)
			+0.5);
			bgImage = PlaceholderImages.blankImage(true);
			bgWidth = bgImage.getWidth(null); bgHeight=bgImage.getHeight(null);

			setBackground(Color.black);
		}

		final private M4Play appl;
		private boolean hasImage;
		private float alpha;
		private Image image; 
		private int imageWidth;
		private int imageHeight;	
		private int radius;

		private Image bgImage; 
		private int bgWidth;
		private int bgHeight;	
		private int offset;
	}
}
