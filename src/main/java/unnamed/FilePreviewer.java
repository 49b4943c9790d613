/*
 * Serves as a preview component attached to a JFileChooser, listening to the chooser's
 * selected-file changes and resizes. A selected path ending in .JPG is shown as an image label
 * scaled to fit maxSize, a quarter of the chooser's width and half its height. Any other path
 * swaps in a lazily built player panel, and the file is opened through openFile. openFile either
 * plays the file or, when the auto-preview checkbox is off, stores it in pendingFile for closeFile
 * to play later. In multi-track mode, the file's tracks are probed first and listed in a combo box
 * whose selection reopens the chosen track.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class FilePreviewer extends JComponent implements ComponentListener, PropertyChangeListener, ItemListener, PlaybackHost {

    private static boolean DEBUG = false;

    private File file = null;
    private JLabel imageLabel = null;
    private JPanel playerPanel = null;
    /**
     * Created only by createControls, so it stays null until the first non-JPG file is selected;
     * methods that may run earlier check it for null.
     */
    private MediaView player = null;
    /**
     * Upper bound for the scaled image, recomputed on every chooser resize; a zero or negative
     * side makes scaleIcon leave the image unscaled.
     */
    private Dimension maxSize;
    /**
     * Holds the unscaled image of the current JPG, so each resize rescales from the full-size
     * picture rather than from an already shrunk copy.
     */
    public ImageIcon icon;
    private GeneralOptions handler;
    private JCheckBox checkBox;
    /**
     * Set by openFile when autoplay is off and cleared by closeFile after it tries to play it; a
     * later openFile overwrites it, so only the last held-back file is kept.
     */
    private String pendingFile;
    // Multitrack support
    private boolean multiTrack;
    /**
     * Only set in multi-track mode; it is the base of the probed track names, e.g. "media" gives
     * media(1), media(2) and so on.
     */
    private String trackPrefix;
    private JComboBox trackCombo;
    /**
     * Set from the combo box in itemStateChanged and reset to null on each new file selection;
     * getTrackFile builds its result from it.
     */
    private String selectedTrack;

    private static ResourceBundle resources = ResourceBundle.getBundle("util.gui.resources.FilePreviewerRes",Locale.getDefault());

    public FilePreviewer(JFileChooser fc, GeneralOptions handler) {
	this(fc,false,null,handler);
    }
    
   /**
    * Besides the value set here, maxSize is reset on every chooser resize; the combo box and
    * checkbox are only built later by createControls.
    */
   public FilePreviewer(JFileChooser fc, boolean isMultiTrack, String multiTrackPrefix, GeneralOptions handler) {

       maxSize = new Dimension(100, 100);
       icon = null;
       pendingFile = null;
       multiTrack = false;
	//Listen for changes in the selected file.
	setPreferredSize(new Dimension(100, 50));
	fc.addPropertyChangeListener(this);
	fc.addComponentListener(this);
	
	Dimension d = fc.getSize();
	// The chooser may not be laid out yet at this point; at 0x0 maxSize becomes 0x0, and scaleIcon
	// then returns images unscaled until the first resize. For a chooser of 800x600, the bound is
	// 200x300.
	maxSize = new Dimension(d.width/4, d.height/2);

	setLayout(new BorderLayout());

	getLayout();
	
	multiTrack = isMultiTrack;
	
	if (multiTrack) {
	    if (multiTrackPrefix != null) {
		trackPrefix = multiTrackPrefix;
	    } else {
		// Default name is "media"
		trackPrefix = "media";
	    }
	}
	
	this.handler = handler;
    }
    
    public final void componentHidden(ComponentEvent e) {
    }
    
    public final void componentMoved(ComponentEvent e) {
    }
    
    /**
     * The event comes from the chooser, so the new bound follows its size: 1000x700 gives maxSize
     * 250x350. With an image showing, the preferred size is the rescaled image's size; otherwise
     * it is the bound itself.
     */
    public final void componentResized(ComponentEvent e) {
	if (DEBUG) {
	    System.out.println("Filepreviewer.componentResized() - entered paramString=\"" + e.paramString() + "\"");
	}
	
	Component c = e.getComponent();
	Dimension oldSize = c.getSize();
	Dimension newSize = new Dimension(oldSize.width/4,oldSize.height/2);
	
	maxSize = newSize;
	
	if (imageLabel != null && containsComponent(imageLabel)) {
	    ImageIcon displayImage = scaleIcon(icon);
	    imageLabel.setIcon(displayImage);
	    newSize = new Dimension(displayImage.getIconWidth(),displayImage.getIconHeight());
	} 
	
	if (DEBUG) {
	    System.out.println("FilePreviewer.componentResized() - oldSize=" + oldSize + " maxSize=" + maxSize + " newSize=" + newSize);
	}
	
	setPreferredSize(newSize);
	validate();
	
	if (DEBUG) {
	    System.out.println("Filepreviewer.componentResized() - exiting");
	}
    }
    
    /**
     * Re-reads the stored auto-preview option each time the chooser is shown, so the checkbox
     * reflects changes made elsewhere.
     */
    public final void componentShown(ComponentEvent e) { 
	if (checkBox != null) {
	    checkBox.setSelected(handler.isFilePreviewerAutoPreview());
	}
    }
    
    /**
     * Static accessors used by the anonymous checkbox listener in createControls to reach this
     * instance's fields.
     */
    public static JCheckBox getCheckBox(FilePreviewer fp) {
	return fp.checkBox;
    }
    
    public static GeneralOptions getHandler(FilePreviewer fp) {
	return fp.handler;
    }
    
    /**
     * Runs once, on the first non-JPG selection. The checkbox it creates is read by openFile, and
     * the combo box is used by loadTrackList, so both of those must only run after this method.
     */
    private final JPanel createControls() {
	JPanel cp = new JPanel();
	cp.setLayout(new BorderLayout());

	// Combo box to select the media track
	if (multiTrack) {
	    trackCombo = new JComboBox();
	    // The combo box is created disabled and stays so until loadTrackList has found at least
	    // one track.
	    trackCombo.setLightWeightPopupEnabled(false);
	    trackCombo.setEditable(false);
	    trackCombo.setEnabled(false);
	    trackCombo.addItemListener(this);
	    cp.add(trackCombo, BorderLayout.NORTH);
	}

	JPanel myMediaPanel = new JPanel();
	myMediaPanel.setLayout(new BorderLayout());
	cp.add(myMediaPanel, BorderLayout.CENTER);

	// Create the player; it shows the video and has no controls of its own, a mini control bar
	// is used instead
	player = MediaPlayerFactory.create();
	player.setScaleContent(true);
	player.addPlayerListener(this);

	myMediaPanel.add(player.getComponent(), BorderLayout.CENTER);

	// Falls back to the platform's default bar when no "Mini" bar is returned; if that is null as
	// well, the panel has no control bar.
	SceneInfo controlBar = Platform.createControlBar("Mini", player, false);
	if (controlBar == null) {
	    controlBar = Platform.createControlBar(Platform.defaultControlBar(),player, false);
	}
	if (controlBar != null) {
	    controlBar.setEnabled(true);
	    myMediaPanel.add(controlBar, BorderLayout.SOUTH);
	    controlBar.start();
	}

	checkBox = new JCheckBox(resources.getString("a"));
	// Set the initial value
	checkBox.setSelected(handler.isFilePreviewerAutoPreview());
	checkBox.addActionListener(new ActionListener() {
		private final FilePreviewer filePreviewer = FilePreviewer.this;

		public final void actionPerformed(ActionEvent event) {
		    if (event.getSource() == getCheckBox(filePreviewer)) {
			// Writes the new checkbox state straight back to the shared options, so the choice is
			// kept for later previews.
			getHandler(filePreviewer).setFilePreviewerAutoPreview(getCheckBox(filePreviewer).isSelected());
		    }
		}
	    });
	cp.add(checkBox, BorderLayout.SOUTH);
	
	return cp;
    }
    
    // Plays the file that was held back while autoplay was off
    public final void closeFile() {
	// Does nothing unless a file was held back; pendingFile is cleared after the attempt even if
	// opening throws, so a failing file is not retried.
	if ((player != null) && (pendingFile != null)) {
	    try {
		if (player.getState() !=0) {
		    player.stop();   
		}
		player.open(pendingFile);
		player.start();

	    }
	    catch (Exception fe) {
	    }
	    pendingFile = null;
	}
    }
    
    private final boolean containsComponent(Component component0) {
	if (component0 == null) {
	    return false;
	}
	
	Component[] comp = getComponents();
	
	for (int i = 0; i < comp.length; i++) {
	    if (comp[i] == component0) {
		return true;
	    }
	}
	return false;
    }
    
    public final File getFile() {
	return file;
    }

    /**
     * Strips a trailing "(1)" so the first track maps to the bare prefix: with file /x/a.mp4,
     * "media(1)" gives /x/a.mp4#media, while "media(2)" gives /x/a.mp4#media(2). With no track
     * chosen, the plain file is returned, and null when no file is set.
     */
    public final File getTrackFile() {
	
	if (selectedTrack == null) {
	    return file;
	}
	
	if (file != null) {
	    String trackName = selectedTrack;
	    if (trackName.endsWith("(1)")) {
		trackName = trackName.substring(0,trackName.length() - 3);
	    }
	    
	    return new File(file.getAbsolutePath() + "#" + trackName);
	}
	
	return null;
    }
    
    /**
     * Any current playback is stopped first in both cases. An IOException from opening is ignored,
     * leaving the player stopped.
     */
    private final void openFile(String file0) {
	boolean autoplay = checkBox.isSelected();
	
	if (player.getState() !=0) {
	    player.stop();
	}
	
	// Without autoplay the file is only remembered for later
	if (!autoplay) {
	    pendingFile = file0;
	} else {
	    try {
		player.open(file0);
		player.start();
	    } catch (IOException fe) {
	    }
	}
    }
    
    public final void propertyChange(PropertyChangeEvent e) { 
	if (DEBUG) {
	    System.out.println("FilePreviewer.propertyChange() - entered e=" + e);
	    System.out.println("FilePreviewer.propertyChange() - e.getPropertyName()=" + e.getPropertyName());
	}
	
	// Events with a null new value, such as a cleared selection, are ignored, so file keeps its
	// last value.
	if (e.getNewValue() == null) {
	    return;
	}
	    
	if (e.getPropertyName().equals(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY)) {
	    file = (File) e.getNewValue();
	    selectedTrack = null;
	    
	    if (DEBUG) {
		System.out.println("FilePreviewer.propertyChange() - filename=" + file.getPath());
	    }
		
	    // Only the .jpg extension takes the image path, compared case-insensitively by
	    // upper-casing; every other path goes to the player.
	    if (file.getPath().toUpperCase().endsWith(".JPG")) {
		if (imageLabel == null) {
		    imageLabel = new JLabel();
		}
		
		// The content is swapped only when switching between image and player, so consecutive
		// images reuse the mounted label without relayout.
		if (!containsComponent(imageLabel)) {
		    removeAll();
		    add(imageLabel, BorderLayout.CENTER);	    
		    validate();
		}
		
		try {
		    // Stops any playback left from an earlier media selection, since the player panel is
		    // no longer shown.
		    if (player != null) {
			if (player.getState() !=0) {
			    player.stop();
			}
		    }
		}
		catch(Exception fe) {}

		icon = new ImageIcon(file.getPath());
		ImageIcon displayImage = scaleIcon(icon);

		imageLabel.setIcon(displayImage);
		if (DEBUG) {
		    System.out.println("FilePreviewer.propertyChange() - image panel newSize=(" + displayImage.getIconWidth() + "," + displayImage.getIconHeight() + ")");
		}

		setPreferredSize(new Dimension(displayImage.getIconWidth(),displayImage.getIconHeight()));
		validate();
	   } else {
		if (playerPanel == null) {
		    playerPanel = createControls();
		}
		
		if (!containsComponent(playerPanel)) {
		    removeAll();
		    add(playerPanel, BorderLayout.CENTER);
		    validate();
		}

		// The player is stopped here because loadTrackList may open nothing when no track is
		// found.
		if (multiTrack) {
		    try {
			if (DEBUG) {
			    System.out.println("FilePreviewer.propertyChange() - stoping");
			}
			if (player.getState() !=0) {
			    player.stop();
			}
		    }
		    catch (Exception fe) {
		    }
		    loadTrackList();
		} else {
		    if (DEBUG) {
			System.out.println("FilePreviewer.propertyChange() - stoping and starting file=" + file.getPath());
		    }
		    openFile(file.getPath());
		}
	    }
	}
	
	if (DEBUG) {
	    System.out.println("FilePreviewer.propertyChange() - exiting");
	}
    }

    /**
     * Scaling passes -1 for one side, so getScaledInstance keeps the aspect ratio. When both sides
     * exceed the bound, the side with the smaller factor decides: 800x600 within 200x300 gives
     * factors 0.25 and 0.5, so the width is scaled to 200 and the result is 200x150.
     */
    private final ImageIcon scaleIcon(ImageIcon iconx) {
	if (iconx == null) {
	    return iconx;
	}
	
	int imgWidth = iconx.getIconWidth();
	int imgHeight = iconx.getIconHeight();
	
	int maxWidth = maxSize.width;
	int maxHeight = maxSize.height;
	
	if ((maxWidth <= 0) || (maxHeight <= 0)) {
	    return iconx;
	}
	
	ImageIcon displayImage;
	
	if (DEBUG) {
	    System.out.println("FilePreviewer.determineDisplayImage() - imgSize=(" + imgWidth + "," + imgHeight + ")" + " maxSize=(" + maxWidth + "," + maxHeight + ")");
	}
	
	if ((imgWidth > maxWidth) && (imgHeight > maxHeight)) {
	    double widthFactor = (double) maxWidth/(double)imgWidth;
	    double heightFactor = (double) maxHeight/(double)imgHeight;

	    if (DEBUG) {
		System.out.println("FilePreviewer.determineDisplayImage() - widthFactor=" + widthFactor + " heightFactor=" + heightFactor);
	    }
	    
	    // scale by width or height, whichever factor is smaller
	    if (heightFactor  > widthFactor) {
		displayImage = new ImageIcon(iconx.getImage().getScaledInstance(maxWidth, -1, Image.SCALE_DEFAULT));
	    } else {
		displayImage = new ImageIcon(iconx.getImage().getScaledInstance(-1, maxHeight, Image.SCALE_DEFAULT)); 
	    }
	} else if (imgWidth > maxWidth) {
	    displayImage = new ImageIcon(iconx.getImage().getScaledInstance(maxWidth, -1, Image.SCALE_DEFAULT));
	} else if (imgHeight > maxHeight) {
	    displayImage = new ImageIcon(iconx.getImage().getScaledInstance(-1, maxHeight, Image.SCALE_DEFAULT));
	} else {
	    displayImage = iconx;
	}
	
	if (DEBUG) {
	    System.out.println("FilePreviewer.determineDisplayImage() - displayImageSize=(" + displayImage.getIconWidth() + "," + displayImage.getIconHeight() + ")");
	}
	
	return displayImage;
    }

    // --------------------------------------------
    // Begin PlaybackHost methods, not used by the previewer
    // --------------------------------------------
    public final void updatePlayControls(int state) {
    }

    public final void onPlaybackSizeChanged(int width, int height) {
    }

    public final void onMediaLoaded(String location) {
    }


    public final void setAutoplay(boolean b) {
    }    

    public final void setRepeat(boolean b) {
    }    
    
    public final void setShuffle(boolean b) {
    }    

    public final void setFullscreen(boolean b) {
    }

    public final void setMuted(boolean b) {
    }    

    public final void setVolume(float f) {
    }
    
    public final void setSpeed(float f) {
    }
    
    public final void setBalance(int i) {
    }
    
    public final void setPosition(int i, int i0) {
    }

    public final void setCropRegion(int i, int i0) {
    }
    
    public final void seekTo(long value) {
    }
    
    public final void setCaption(String desc) {
    }
    
    public final void setDescription(String desc) {
    }
    
    public final void setDuration(long l) {
    }
    
    // --------------------------------------------
    // End PlaybackHost methods
    // --------------------------------------------

    /**
     * Determine if the argument file filename is a video file according to file extension
     *
     * @param file media file name
     * @return true if file suffix is associated with video
     */
    public static boolean isVideoFile(String file) {
	if (file == null) {
	    return false;
	}
	
	// getExtension reads the text after the last dot and before a later "#", so
	// "/x/a.mp4#media(1)" still counts as mp4.
	String extension = FilePreviewer.getExtension(file);
	if ((extension.equalsIgnoreCase("mp4")) ||
	    (extension.equalsIgnoreCase("avi")) ||
	    (extension.equalsIgnoreCase("mov")) ||
	    (extension.equalsIgnoreCase("m4a")) ||
	    (extension.equalsIgnoreCase("3gp")) ||
	    (extension.equalsIgnoreCase("3g2"))) 
	    {
		return true;
	    }
	
	return false;
    }
    
    /**
     * No dot gives an empty string. A "#" before the last dot is ignored: "/x#y/a.mov" gives
     * "mov".
     */
    private static String getExtension(String s) {
	if (s == null) {
	    return null;
	}
	
	// The extension ends before a track reference #
	String ext = "";
	int j = s.lastIndexOf("#");
	int i = s.lastIndexOf(".");

	if ((i >= 0)) {
	    if ((j>i)) {
		ext = s.substring(i+1, j);
	    } else {
		ext = s.substring(i+1);
	    }
	}
	
	return ext;
    }

    /**
     * True only when a "#" follows the last dot, e.g. "/x/a.mp4#media(1)", but not "/x#y/a.mp4".
     */
    private static boolean isTrackReference(String s) {
	if (s == null) {
	    return false;
	}
	
	int j = s.lastIndexOf("#");
	int i = s.lastIndexOf(".");
	
	if ((j >= 0) && (j>i)) {
	    return true;
	}
	
	return false;
    }
    
    public final void setLooping(boolean b) {
    }

    public final void stopPlayer() {
	if (DEBUG) {    
	    System.out.println("FilePreviewer.stopPlayer() - entered");
	}
	
	if (player != null) {
	    try {
		if (player.getState() !=0) {
		    player.stop();   
		}
	    }
	    catch (Exception fe) {
	    }
	}
	
	if (DEBUG) {    
	    System.out.println("FilePreviewer.stopPlayer() - exiting");
	}
    }
    
    // Opens the track chosen in the combo box
    public final void itemStateChanged(ItemEvent itemEvent) {
	// The combo box fires DESELECTED for the old item as well, so only the SELECTED event opens a
	// track. The opened track goes through openFile, so the autoplay rule applies here too.
	Object source = itemEvent.getSource();

	if ((source == trackCombo) && (itemEvent.getStateChange() == ItemEvent.SELECTED)) {
	    selectedTrack = (String)trackCombo.getSelectedItem();
	    String selectedTrackReference = file.getAbsolutePath() + "#" + selectedTrack;
	    if (DEBUG) {
		System.out.println("FilePreviewer.itemStateChanged() - starting track=" + selectedTrackReference);
	    }
	    openFile(selectedTrackReference);
	}
    }

    // updates the track list combo box with tracks present in the selected file
    private final void loadTrackList() {
	// Cleared first so tracks from the previous file never remain selectable while the new file is
	// probed.
	trackCombo.setEnabled(false);
	trackCombo.removeAllItems();
	
	String fileName = file.getAbsolutePath();
	
	// A video file without a track reference: look for its tracks
	if ((!isTrackReference(fileName) && isVideoFile(fileName))) {
	    if (DEBUG) {
		System.out.println("FilePreviewer.loadTrackListComboBox() - doesn't have track reference");
	    }
	    
	    TrackReader trackReader;
	    
	    // Search for tracks
	    Vector trackNames = new Vector();
	    
	    int trackCount = 1;
	    // Probes names upward from 1 and stops at the first one that returns null or throws.
	    // Tracks are therefore found only as a run starting at 1: if media(3) fails, only media(1)
	    // and media(2) are listed, and the bound of 255 caps the search.
	    while (trackCount <= 255) {
		String trackName = trackPrefix + "(" + trackCount + ")";
    	    	String trackFileName = fileName + "#" + trackName;
		
		try {
		    trackReader = TrackReader.open(trackFileName);
		    if (trackReader != null) {
			trackNames.add(trackName);
		    } else {

			break;
		    }
		}
		catch (Exception e) {
		    break; 
		}
		
		trackCount = trackCount + 1;
	    }
	    
	    // With no tracks found, the combo box stays empty and disabled and nothing is opened.
	    if (trackNames.size() > 0) {
		for (int i=0;i<trackNames.size();i++) {
		    trackCombo.addItem(trackNames.elementAt(i));
		}

		// select the first track and open it
		String filename0 = fileName + "#" + trackNames.elementAt(0);

		if (DEBUG) {
		    System.out.println("FilePreviewer.loadTrackListComboBox() - opening file=" + filename0);
		}

		openFile(filename0);

		trackCombo.setEnabled(true);
	    }
	} else {
	    if (DEBUG) {
		System.out.println("FilePreviewer.loadTrackListComboBox() - has track reference or isn't a container file=" + fileName);
	    }
	    // A path already naming a track, or one without a listed video extension, is opened as is.
	    openFile(fileName);
	}
    }
}
