package unnamed;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CheckboxMenuItem;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Vector;

public class M4Play extends Frame implements
	MediaPlayerListener,
	PlaybackListener,
	ActionListener,
	TextListener,
	ItemListener
{
	// Quits the player when its own frame is closed
	private class CloseListener extends WindowAdapter
	{
		private final M4Play	owner;

		public CloseListener()
		{
			owner = M4Play.this;
		}

		public final void windowClosing(WindowEvent event)
		{
			// Only close events from this frame quit the player.
			if (event.getSource() == owner)
			{
				owner.quit();
			}
		}
	};

	private static final String			outputFileName = Platform.tempDirectory() + "M4PlayOut.txt",
										errorFileName = Platform.tempDirectory() + "M4PlayErr.txt";
	private transient PrintStream		outStream, errStream;
	private Engine						settings;
	private int							currentIndex;
	private String						currentName;
	private MediaPlayer					playback;
	private Playlist					menu;
	private ControlBar					display;
	private boolean						playing, panelMode;
	private Container					contentContainer;
	private Label						locationLabel;
	private UrlField					secondaryButton;
	private Button						openButton;
	private Vector						itemList = new Vector();
	private transient PrintStream		savedOutStream, savedErrStream;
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
	private Vector						qosNames, qosItems, qosValues;
	private String						lineDownLabel;
	private MenuItem					lineDownItem;
	private String						lineDownValue;
	private String						lineUpLabel;
	private MenuItem					lineUpItem;
	private String						lineUpValue;
	private int							rrRate = 1000;
	private boolean						hasVideo, hasAudio;
	private int							percentCount, percentages[];
	private boolean						videoSelected, audioSelected;
	private int							scalePercent;
	private Menu						armsMenu;
	private CheckboxMenuItem			videoOnlyItem, audioOnlyItem, videoAudioItem, armsOffItem;
	private CheckboxMenuItem[]			percentItems;
	private Menu						bpsMenu = new Menu("Bps");
	private Vector						bpsNames, bpsItems, bpsValues;
	private Menu						helpMenu = new Menu("Help");
	private MenuItem					helpItem = new MenuItem("Contents"),
										helpItem2 = new MenuItem("Go to the Web page"),
										aboutItem2 = new MenuItem("About...");
	private BackgroundPanel				renderer = new BackgroundPanel();
	public String						mediaPath = null;
	private CheckboxMenuItem			selectedRateItem = autoFrameRateItem;
	private float						maxBandwidth = -1;
	private String 						lastDirectory;

	public M4Play(boolean embedded)
	{
		Dimension				size;
		boolean					wideScreen;

		this.embedded = embedded;
		setBackground(Color.white);
		setIconImage(PlaceholderImages.placeholderImage(true));
		settings = Engine.loadSettings();
		playback = MediaPlayerFactory.create();
		// The player returned by the factory must also implement Playlist, or this cast throws
		// ClassCastException.
		menu = (Playlist)playback;
		menuBar = createMenuBar();
		String[] formats = playback.getFormats();
		// Enables a capture item for each format the player reports, matched case-insensitively;
		// other format names are ignored.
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
		wideScreen = true;
		size = Toolkit.getDefaultToolkit().getScreenSize();
		// Screens narrower than 550 pixels hide the logo and skip packing. They get a default
		// width of at most 405, and at 320 or less the window is moved to (0, 24).
		if (size.width < 550)
		{
			wideScreen = false;
		}
		renderer.setShowLogo(wideScreen);
		add("Center", renderer);
		playing = true;

		openSource(settings.startupSource);
		// If opening the startup source leaves no control bar, the "Default" source is tried
		// instead.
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
		applyLayout();
		playback.setAutoStart(false);
		playback.setInitialBuffer(settings.bufferMin);
		playback.setBufferLimit(settings.bufferMax);
		playback.setTimeout(settings.timeout);
		playback.setRetries(settings.retries);
		playback.addPlayerListener(this);
		if (embedded)
		{
			// Error callbacks are registered only when the player is embedded.
			playback.addErrorListener(this);
		}
		setTitle("Acme MPEG-4 Multimedia Player");
		setLocation(settings.posX, settings.posY);
		// A width of -1 means no saved size, so the frame keeps its packed or default size.
		if (settings.width != -1)
		{
			setSize(settings.width, settings.height);
		}
		
		if (playing && wideScreen)
		{
			pack();
			pack();
			new Thread(renderer).start();
		}
		else
		{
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
		// The notice is shown after the frame is visible, and the player then quits.
		if (License.isExpired())
		{
			showNotice("Evaluation period expired",
				"Your license evaluation period has expired",
				"Please contact us if you have further interest in this technology (a contact point can be found on our web site)");
			quit();
		}
	}

	public static void showMessage(String caption, String message)
	{
		String				lineSegment;
		int					segmentStart, segmentEnd;
		StringBuffer		result;

		// convert the platform line separator to plain newlines
		lineSegment = System.getProperty("line.separator");
		// Only when the platform separator differs from "\n" is the message rewritten. For
		// example, with "\r\n", "a\r\nb" becomes "a\nb". message must not be null.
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
				// Skips the whole separator, which may be more than one character.
				segmentStart = segmentEnd + lineSegment.length();
			}
		}
		new TextFrame(caption, message);
	}

	public final void showAbout(ActionEvent actionEvent)
	{
		try
		{
			new AboutDialog(this, true).setVisible(true);
		}
		catch (Exception e)
		{
		}
	}

	public static boolean isReady(M4Play obj)
	{
		return obj.playing;
	}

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
			playPause(e);
		}
		else if (source == stopItem)
		{
			stopPlayback(e);
		}		
		else if (source == size50Item || source == size100Item || source == size200Item || source == halfScaleItem || source == doubleScaleItem)
		{
			setWindowScale(e);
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
			showOdBrowser(e);
		}
		else if (source == threadStateItem)
		{
			dumpThreadState(e);
		}

		else if (source == importItem)
		{
			importMpeglet(e);
		}
		else if (source == openButton)
		{
			onOpenButton(e);
		}
		else if (source == secondaryButton)
		{
			onOpenButton(e);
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
			// Recent-file items occupy fileMenu from currentIndex to currentIndex + recentCount -
			// 1, the same range addRecentFile maintains.
			for (i = currentIndex; i < currentIndex + settings.recentCount; i++)
			{
				if (source == fileMenu.getItem(i))
				{
					selectRecentFile((MenuItem)source);
				}
			}
			if (source == lineDownItem)
			{
				applyLineRate(false, lineDownValue);
			}
			else if (source == lineUpItem)
			{
				applyLineRate(true, lineUpValue);
			}
			else if (qosNames != null)
			{
				for (i = 0; i < qosNames.size(); i++)
				{
					if (source == qosItems.elementAt(i))
					{
						applyQosValue((String)qosValues.elementAt(i));
					}
				}
			}
		}
	}

	public final void setRate(float rate)
	{
	}

	public final void buildArmsMenu(MenuBar menuBar)
	{
		int					i;

		if (supportsArms() == false)
		{
			return;
		}
		// The default is video only when there is video, otherwise audio only.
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
		// percentages must hold at least percentCount values.
		percentItems = new CheckboxMenuItem[percentCount];
		for (i = 0; i < percentCount; i++)
		{
			percentItems[i] = new CheckboxMenuItem(percentages[i] + "%");
			percentItems[i].addItemListener(this);
			armsMenu.add(percentItems[i]);
		}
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
				// Index 0 is always "Not limited" with value 0, and it is the entry checked
				// initially.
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
						// A read error ends parsing but keeps the entries read so far.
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
					// A lowercase "k" suffix means thousands, so "64k" becomes "64000" and parses
					// as 64000. An uppercase "K" or a bare "k" fails to parse, and that line is
					// skipped.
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
					// The menu label keeps the text as written ("64k"), while the parsed number is
					// stored at the same index in bpsValues.
					bpsNames.addElement(value);
					bpsValues.addElement(new Long(oldBps));
				}
				// Items are built only when at least one valid Bps line was read. The menu itself
				// is added to the bar either way, possibly empty.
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
				// Once these are non-null, actionPerformed checks QoS items on every unmatched
				// action.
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
					if (name.equalsIgnoreCase("RRrate"))
					{
						try
						{
							// An RRrate that is not a valid integer leaves the previous value,
							// 1000 by default.
							rrRate = Integer.parseInt(value);
						}
						catch (NumberFormatException ex)
						{
						}
						continue;
					}
					// Every key other than RRrate needs "label;value" after the colon. For
					// example, "Qos: High;5" gives label "High" and value "5".
					tempEnd = value.indexOf(';');
					if (tempEnd == -1 || value.length() < tempEnd + 1)
					{
						continue;
					}
					name2 = value.substring(0, tempEnd).trim();
					value2 = value.substring(tempEnd + 1).trim();
					if (name.equalsIgnoreCase("Linedown"))
					{
						// A later Linedown or Lineup line replaces an earlier one.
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

	private final void addRecentFile(String fileName)
	{
		int			i;
		MenuItem	item;

		if (settings.recentCount == 0)
		{
			// The first recent entry gets a separator on each side: one goes in before the list
			// start, a second at the start, and the new item inserted at currentIndex then sits
			// between them.
			fileMenu.insertSeparator(currentIndex - 1);
			fileMenu.insertSeparator(currentIndex);
		}
		// Duplicates match case-insensitively; an existing entry is removed so the name moves to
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
		// The list is capped at 10; when full, the oldest entry at the end is dropped.
		// settings.recentFiles must hold at least 10 names.
		if (settings.recentCount == 10)
		{
			fileMenu.remove(currentIndex + settings.recentCount - 1);
			settings.recentCount--;
		}
		item = new MenuItem(fileName);
		fileMenu.insert(item, currentIndex);
		item.addActionListener(this);
		settings.recentCount++;
		// Copies the menu order, newest first, into the settings so it is the same order when
		// saved.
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

	public final void handleItemEvent(ItemEvent evt)
	{
		CheckboxMenuItem	item;
		int				 	i;

		// Selections are ignored while the player reports state 0. The resync below still runs, so
		// a rejected click reverts its checkbox.
		if (playback != null && playback.getStateCode() != 0)
		{
			item = (CheckboxMenuItem)evt.getSource();
			if (item == videoOnlyItem)
			{
				applyArmsMode(item, true, false);
			}
			else if (item == audioOnlyItem)
			{
				applyArmsMode(item, false, true);
			}
			else if (item == videoAudioItem)
			{
				applyArmsMode(item, true, true);
			}
			else if (item == armsOffItem)
			{
				applyPercent(item, 0);
			}
			else
			{
				for (i = 0; i < percentCount; i++)
				{
					if (item == percentItems[i])
					{
						applyPercent(item, percentages[i]);
						break;
					}
				}
			}
		}
		// Rebuilds every ARMS checkbox from the fields, keeping the group mutually exclusive.
		updateMenuStates();
	}

	public final void updateMenuStates()
	{
		videoOnlyItem.setState(videoSelected && audioSelected == false);
		audioOnlyItem.setState(videoSelected == false && audioSelected);
		videoAudioItem.setState(videoSelected && audioSelected);
		// scalePercent 0 means ARMS is off. A value matching no entry in percentages leaves every
		// percent item unchecked.
		armsOffItem.setState(scalePercent == 0);
		for (int i = 0; i < percentCount; i++)
		{
			percentItems[i].setState(scalePercent == percentages[i]);
		}
	}

	public final void openMedia(MediaSource2 source)
	{
		try
		{
			new MediaOpener(source, lastDirectory);
		}
		catch (Exception ex)
		{
		}
	}

	public final void toggleSizeToContent(ItemEvent event)
	{
		// Flips the stored setting instead of reading the event, then makes the checkbox match it.
		settings.sizeToContent = settings.sizeToContent == false;
		sizeToContentItem.setState(settings.sizeToContent);
	}

	public final void setMaxBandwidth(long bps)
	{
		// This does nothing when there is no playlist. A failure is only printed to standard
		// output.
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

	public final void saveScreenCapture(ActionEvent event )
	{
		try {			
			StringSink s = playback.getCapture();
			// The method returns without a dialog when no capture is available, and without
			// writing when the dialog is cancelled.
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
			// The format comes from the menu item clicked, not from the file name the user typed.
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

	public final void updatePlayControls(int state)
	{
		boolean		playEnabled = false,
					stopEnabled = false,
					closeEnabled = true,
					replayEnabled = true;

		// State 0 disables all four controls. State 1 allows play only, and states 2 and 3 allow
		// play and stop. Any other value leaves play and stop disabled, with close and replay
		// enabled.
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
}
