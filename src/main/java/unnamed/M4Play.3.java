package unnamed;
import java.awt.Button;
import java.awt.CheckboxMenuItem;
import java.awt.Color;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Label;
import java.awt.List;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.awt.event.WindowListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Main player window. It swaps between a background panel and the playback component, keeps the
 * menu check states in step with PlaySettings, and routes menu events to the handlers below.
 */
public class M4Play extends Frame
	implements PlaybackHost, ErrorListener, ActionListener, TextListener, ItemListener{
	
	

    /**
     * Output and error logs live in the platform base directory. Output uses a new file, append or
     * console, as chosen in the Output menu.
     */
    private static final String outputFileName = Platform.getBaseDirectory() + "M4PlayOut.txt";
    private static final String errorFileName = Platform.getBaseDirectory() + "M4PlayErr.txt";
    private transient PrintStream outStream, errStream;

    private PlaySettings settings;

    private int currentIndex;
    private String currentName;

    private MediaView playback;

    private PlayerControl menu;
    private SceneInfo display;

    private boolean playing;
    private boolean panelMode;

    private Container contentContainer;
    private Label locationLabel;
    private LocationField secondaryButton;
    private Button openButton;

    private Vector itemList = new Vector();

	private BackgroundPanel renderer = new BackgroundPanel();
    private transient PrintStream savedOutStream;
    private boolean hasContent;

    private MenuItem closeItem = new MenuItem("Close");
    private MenuItem replayItem = new MenuItem("Replay");
    private CheckboxMenuItem sizeToContentItem = new CheckboxMenuItem("Size window to new content");
	private CheckboxMenuItem scaleContentItem = new CheckboxMenuItem("Scale content to window");
    private CheckboxMenuItem scalingItem = new CheckboxMenuItem("Scaling; speed (vs. quality)");
    private Menu windowSizeMenu = new Menu("Window size");
    private MenuItem size50Item = new MenuItem("50%");
    private MenuItem size100Item = new MenuItem("100%");
    private MenuItem size200Item = new MenuItem("200%");
    private MenuItem halfScaleItem = new MenuItem("x \u00bd");
    private MenuItem doubleScaleItem = new MenuItem("x 2");
    private CheckboxMenuItem horizontalItem = new CheckboxMenuItem("Horizontal");
    private CheckboxMenuItem verticalItem = new CheckboxMenuItem("Vertical");
    private CheckboxMenuItem locationBarItem = new CheckboxMenuItem("Location Bar");
    private CheckboxMenuItem controlBarItem = new CheckboxMenuItem("Control Bar");
    private Menu controlBarMenu = new Menu("Control Bar");
    private CheckboxMenuItem continueItem = new CheckboxMenuItem("Continue");
	private CheckboxMenuItem stopAtEndItem = new CheckboxMenuItem("Stop");
    private CheckboxMenuItem restartItem = new CheckboxMenuItem("Restart");
    private CheckboxMenuItem autoFrameRateItem = new CheckboxMenuItem("Auto");
    private CheckboxMenuItem fps30Item = new CheckboxMenuItem("30");
    private CheckboxMenuItem fps25Item = new CheckboxMenuItem("25");
    private CheckboxMenuItem fps20Item = new CheckboxMenuItem("20");
    private CheckboxMenuItem fps15Item = new CheckboxMenuItem("15");
	private CheckboxMenuItem fps10Item = new CheckboxMenuItem("10");
	private CheckboxMenuItem fps5Item = new CheckboxMenuItem("5");
    private CheckboxMenuItem fps1Item = new CheckboxMenuItem("1");
    private CheckboxMenuItem fps05Item = new CheckboxMenuItem("0.5");
    private CheckboxMenuItem muteItem = new CheckboxMenuItem("Mute");
    private Menu outputMenu = new Menu("Output");
    private CheckboxMenuItem logNewFileItem = new CheckboxMenuItem("New File");
    private CheckboxMenuItem logAppendItem = new CheckboxMenuItem("Append");
    private CheckboxMenuItem logConsoleItem = new CheckboxMenuItem("Console");
    private CheckboxMenuItem errNewFileItem = new CheckboxMenuItem("New File");
    private CheckboxMenuItem errAppendItem = new CheckboxMenuItem("Append");
    private CheckboxMenuItem errConsoleItem = new CheckboxMenuItem("Console");
    private Menu screenCaptureMenu = new Menu("Screen capture");
    private Menu dumpSceneMenu = new Menu("Dump scene");
    private MenuItem odBrowseItem = new MenuItem("OD Browse");
    private CheckboxMenuItem automaticItem = new CheckboxMenuItem("Automatic");
    private CheckboxMenuItem rtspUdpItem = new CheckboxMenuItem("UDP");
    private CheckboxMenuItem httpTunnelItem = new CheckboxMenuItem("HTTP Tunneling");
    private CheckboxMenuItem tcpInterleaveItem = new CheckboxMenuItem("TCP interleave");
    private CheckboxMenuItem multicastItem = new CheckboxMenuItem("TCP interleave and UDP");
    /**
     * Default value handed to menu.setRrRate on every successful open.
     */
    private int rrRate = 1000;
    private boolean hasVideo;
    private boolean hasAudio;
    private int percentCount;
    private int[] percentages;
    private boolean videoSelected;
    private boolean audioSelected;
    private int scalePercent;
    private Menu armsMenu;
    private Vector bpsNames;
    private Vector bpsItems;
    private Vector bpsValues;
 
    /**
     * Starts on Auto so the first open applies the automatic rate. selectRate replaces both of
     * these fields.
     */
    private CheckboxMenuItem selectedRateItem = autoFrameRateItem;
    private float maxBandwidth = -1;
    private String lastDirectory;
	
    public final void openLink(String url){
    	// Only http and https links reach the browser. Any other scheme is ignored without a
    	// notice.
    	if(url.toLowerCase().startsWith("http://") ||
    		url.toLowerCase().startsWith("https://")){
    		try{
    		    BrowserLocator.open(url);
    		}catch(Exception e){
    		    showNotice("Failed to invoke link", e.getClass().getName(), e.getMessage());
    		}
    	}
	}
    public final void ignore(ActionEvent ali){}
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
    private final void loadMedia(String url){
	    // Clears any previous stream before the new one is opened, including when the load later
	    // fails.
	    resetPlayback();
	    secondaryButton.setText(url);
	    try{
	    setTitle(url);
	    // Swaps the background panel out for the playback component only on the first load. Later
	    // loads reuse the component.
	    if(!panelMode){
		if(playing){
		    remove(renderer);
		    playing = false;
		}
		add("Center", playback.getComponent());
		panelMode = true;
		validate();
	    }
	    // Reapplies the chosen frame rate before opening, so each new stream starts with the
	    // menu's current rate.
	    selectRate(selectedRateItem, maxBandwidth);
	    currentName = url;
	    addRecentFile(url);
	    playback.open(url);
	    updateName2(url);
            // A failure to set the rate does not stop playback from starting.
            try{
            	menu.setRrRate(rrRate);
            }catch(IOException e){
            }
	    playback.start();
	    closeItem.setEnabled(true);
	    replayItem.setEnabled(true);
	    windowSizeMenu.setEnabled(true);
	    screenCaptureMenu.setEnabled(true);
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
    public final void toggleLocationBar(ItemEvent ae){
    	settings.showLocationBar = !settings.showLocationBar;
        locationBarItem.setState(settings.showLocationBar);
        contentContainer.setVisible(settings.showLocationBar);
        // Only repacks when content or the background panel is showing. Otherwise only the layout
        // is revalidated.
        if(panelMode || playing){
            invalidate();
	        pack();
        }
        validate();
    }
    public final void onTextChanged(TextEvent e){
    	// Whitespace alone still enables the button. openLocation trims it and then does nothing.
    	boolean b = secondaryButton.getText().length() > 0;
	    openButton.setEnabled(b);
	}
    /**
     * Only "-rec" is recognised, case-insensitively. Other dash options are ignored, the first
     * plain argument is the media location, and later ones are dropped. Any Throwable, including
     * from the constructor, ends the process with status 1.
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
    		// An .ivs argument is a file that readRtspUrl turns into the location to open.
    		if(s.toLowerCase().endsWith(".ivs"))
    		    s = readRtspUrl(s);
		// Waits just under a second after the window is built before opening the media.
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
    public final void toggleMute(ItemEvent ie){
	// Flips the player's own mute state. muteItem is not updated here; setMuted does that.
	playback.setMuted(!playback.isMuted());
    }
    public final void showStreamInfo(ActionEvent ae){
	List list = new List(20);
	Panel panel1 = new Panel(new FlowLayout(FlowLayout.LEFT, 5, 5));
    	Hashtable hashtable = menu.getStreamInfo();
    	if(hashtable != null && hashtable.size() > 0){
    	    
    	    // Hashtable key order is unspecified, so the list order can change between runs.
    	    for(Enumeration enumeration = hashtable.keys(); 
    		enumeration.hasMoreElements(); ){
    		Object key = enumeration.nextElement();
    		StreamDescriptor descriptor = (StreamDescriptor)hashtable.get(key);
    		list.add(key.toString());
    	    }
    	    StreamInfoListener streaminfolistener = new StreamInfoListener(list, hashtable, panel1);
    	    list.addItemListener(streaminfolistener);
    	    // Only reached with at least one entry, so index 0 exists.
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
		// A negative width or height means the scene has no preferred size.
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
	
    public final void openLocation(ActionEvent ae){
    	// The trimmed text is written back to the field, so the loaded location and the field
    	// always match.
    	secondaryButton.setText(secondaryButton.getText().trim());
	    if(secondaryButton.getText().length() > 0){
	        loadMedia(secondaryButton.getText());
	    }
    }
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
    public final void openUrl(ActionEvent ae){
	try{
	    UrlDialog urldialog = new UrlDialog(this, true);
	    urldialog.setVisible(true);
	    if(urldialog.getUrl() != null)
		loadMedia(urldialog.getUrl());
	}catch(Exception exception){}
    }
    public final void onTransportChanged(ItemEvent itemevent){
	CheckboxMenuItem checkboxmenuitem = (CheckboxMenuItem)itemevent.getSource();
	// Codes differ from menu order: TCP interleave is 2 and HTTP tunneling is 3.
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
    public final void onOutputChanged(ItemEvent itemevent){
	Object obj = itemevent.getSource();
	try{
	    if(obj == logNewFileItem){
		// ItemEvent state change 2 is DESELECTED. An item that is unchecked, or checked while the
		// other two are off, is forced back on. So exactly one of the three output items is always
		// checked.
		if(!logAppendItem.getState() && !logConsoleItem.getState() || itemevent.getStateChange() == 2){
		    logNewFileItem.setState(true);
		}else{
		    settings.outputMode = 0;
		    settings.save();
		    logAppendItem.setState(false);
		    logConsoleItem.setState(false);
		    if(outStream != null)
			outStream.close();
			// New File truncates the log each time it is chosen.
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
		    // When switching from New File, the stream already open is kept. Append only opens the
		    // file if output was on the console.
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
		// Puts back the stream saved earlier and drops the file stream, so a later Append reopens
		// the file.
		System.setOut(savedOutStream);
		outStream.close();
		outStream = null;
	    }
	}catch(Exception exception){}
    }
    public final void onPlayControl(ActionEvent actionevent){
	try{
	    // State 1 starts, 2 pauses and 3 resumes. Any other state, and any IO or state error, is
	    // ignored.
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
    public final void openLastItem(){
	String s = null;
	// Scans recentFiles from index 9 down and opens the first non-null entry. The array must have
	// at least ten slots.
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
    public final void onPlaybackSizeChanged(int i, int j){
	// The fixed-size items and scaling are enabled only when both dimensions are positive.
	boolean flag = i > 0 && j > 0;
	size50Item.setEnabled(flag);
	size100Item.setEnabled(flag);
	size200Item.setEnabled(flag);
	// The window is sized to the content only once per load. onMediaLoaded clears hasContent
	// again.
	if(settings.sizeToContent && flag && !hasContent){
	    hasContent = true;
	    playback.setSize(i, j);
	    validate();
	    pack();
	    pack();
	}
	scalingItem.setEnabled(flag);
    }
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
	    // Resolved against the working directory, not the base directory.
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
                              // Blank lines and lines starting with '#' are skipped. Other lines
                              // without a colon are ignored.
                              if(strLine.length() == 0  || strLine.charAt(0) == '#')
                                  continue;
			      int colind = strLine.indexOf(':');
			      if(colind == -1)
                                  continue;
			      String str0 = strLine.substring(0, colind).trim();
			      String str1 = strLine.substring(colind + 1).trim();
			      if(str0.equalsIgnoreCase("video")){
			        // Only "true", in any case, gives true. Any other value gives false.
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
		                // At most 16 perc lines. A 17th, or a non-numeric value, throws and is
		                // reported as false by the catch.
		                percentages[percentCount++] = (new Integer(str1)).intValue();
		                continue;
		              }
		            }
		            // Usable means at least one of video or audio is on, at least one percentage
		            // is given, and every percentage is in 1..100.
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
    public final void openMenuItem(MenuItem menuitem){
	loadMedia(menuitem.getLabel());
    }
    public final void replay(ActionEvent actionevent){
	Object obj = null;
	try{
	    playback.rewind();
	    playback.start();
	}catch(Exception exception){
	    System.out.println(exception);
	}
    }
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
    private final void setLossPercent(CheckboxMenuItem checkboxmenuitem, int i){
	// Sends only when the value changes. scalePercent is updated only after the call succeeds, so
	// a failed value is tried again next time.
	if(menu != null && scalePercent != i){
	    try{
		menu.setArmsLoss(videoSelected, audioSelected, i);
		scalePercent = i;
	    }catch(IOException ioexception){
		System.out.println("Failed setting ARMS packet loss percentage...");
	    }
	}
    }
    private final void setLossStream(CheckboxMenuItem checkboxmenuitem, boolean flag, boolean flag1){
	if(menu == null)
	    return;
	// Same rule as setLossPercent: the cached flags change only after menu.setArmsLoss succeeds.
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
    private final void syncStateItems(){
	// endAction 0, 1 and 2 map to Continue, Stop and Restart.
	continueItem.setState(settings.endAction == 0);
	stopAtEndItem.setState(settings.endAction == 1);
	restartItem.setState(settings.endAction == 2);
	playback.setEndAction(settings.endAction);
}
    private final void selectRate(CheckboxMenuItem checkboxmenuitem, float f){
	// All nine rate items are cleared before the chosen one is checked, so they act as one radio
	// group.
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
	// playback can still be null here, so the rate is then only stored.
	if(playback != null)
	    playback.setFrameRate(f);
    }
    private final boolean setTransport(int i){
	automaticItem.setState(false);
	rtspUdpItem.setState(false);
	httpTunnelItem.setState(false);
	tcpInterleaveItem.setState(false);
	multicastItem.setState(false);
	// An unknown code leaves all five items unchecked, but it is still stored and passed to the
	// player.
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
    private final void updateName2(String s){
	String s1 = s;
	if(s1 == null){
	    lastDirectory = "audio";
	}else{
	    // Strips the directory after the last '/' or '\' and then the last extension. For example,
	    // "C:\media\clip.v2.mp4" gives "clip.v2". A null or empty result gives "audio".
	    int i = Math.max(s1.lastIndexOf("\\"), s1.lastIndexOf("/"));
	    if(i != -1)
		s1 = s1.substring(i + 1);
	    i = s1.lastIndexOf(".");
	    if(i != -1)
		s1 = s1.substring(0, i);
	    lastDirectory = s1.length() > 0 ? s1 : "audio";
	}
    }
    public final void setWindowSize(ActionEvent actionevent){
	MenuItem menuitem = (MenuItem)actionevent.getSource();
	// The 50/100/200% items scale the content size. The x½ and x2 items scale the current size.
	// Integer division rounds down, so 321 becomes 160.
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
	
	public final void toggleScaling(ItemEvent itemevent){
		settings.scalingSpeed = !settings.scalingSpeed;
		scalingItem.setState(settings.scalingSpeed);
		playback.setScaling(settings.scalingSpeed);
	}
	
	public final void setScaling(boolean b){
		scalingItem.setState(b);
		settings.scalingSpeed = b;
	}
	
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
    public final boolean hasBrowser(){
	boolean b = true;
	if(BrowserLocator.locate() == null){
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
    public final void onMediaLoaded(String s){
	updateName2(s);
	// Lets the next positive size change resize the window to the new content.
	hasContent = false;
	currentName = s;
	setTitle(s);
	// Unlike loadMedia, this enables OD Browse only for Systems content.
	odBrowseItem.setEnabled(menu.isSystemsContent());
	dumpSceneMenu.setEnabled(menu.isSystemsContent());
    }
    public final void setScaleEnabled(boolean b){
	scaleContentItem.setEnabled(b);
    }
	private class BackgroundPanel extends Panel implements Runnable {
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

	void setShowLogo(boolean show){
	    hasImage = show;
	}

	public void run(){
	}
	}
}
