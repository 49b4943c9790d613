/*
 * Shows a modal dialog of settings tabs whose panels are all created in the constructor, each with
 * this dialog as its SettingsController. Selecting a tab fires stateChanged, which calls
 * refreshCurrentTab; that method finds the selected panel by matching the tab title against the
 * same resource strings used to add it and reloads that panel from its model. OK hides the dialog,
 * and Apply asks the owner window, when it is a SettingsOwner, to refresh its own current tab.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Dialog box with the settings tabs: video, communication speed, audio, playback and advanced. 
 *
 */
public class SettingsDialog extends JDialog implements ChangeListener, SettingsController, ActionListener {

    private static boolean DEBUG = false;

    public JLabel statusLabel = new JLabel(" ");
    public JTabbedPane tabbedPane = new JTabbedPane();
    public JButton okButton = new JButton();
    public JButton applyButton = new JButton();
    private CommSpeedSettingsPanel generalPanel;
    private PlaybackPanel playbackPanel;
    private VideoPanel videoPanel;
    private AudioPanel audioPanel;
    private AdvancedPanel advancedPanel;

    private static ResourceBundle resources = ResourceBundle.getBundle("avgen.resources.SettingsDialogRes", Locale.getDefault());

    public SettingsDialog(Frame frame) {
	super(frame, "", true);
	
	if (DEBUG) {
	    System.out.println("SettingsDialog constructor - entered");
	}
	
	setTitle(resources.getString("a"));
	
	// Every panel but playback is handed the shared OptionsModel instance, and each gets this
	// dialog as its controller.
	generalPanel = new CommSpeedSettingsPanel(OptionsModel.getInstance(),this);
	playbackPanel = new PlaybackPanel(this);
	videoPanel = new VideoPanel(OptionsModel.getInstance(),this);
	audioPanel = new AudioPanel(OptionsModel.getInstance(),this);
	advancedPanel = new AdvancedPanel(OptionsModel.getInstance(),this);
	
	getContentPane().setLayout(new BorderLayout());
	
	tabbedPane.addChangeListener(this);
	
	tabbedPane.addTab(resources.getString("c"),videoPanel);

	// CommSpeed and Audio panels are shown only when MP4 is supported
	if (AVgenConverter.isMp4Supported()) {
	    tabbedPane.addTab(resources.getString("e"),generalPanel);
	    tabbedPane.addTab(resources.getString("d"),audioPanel);
	}
	tabbedPane.addTab(resources.getString("b"),playbackPanel);
	tabbedPane.addTab(resources.getString("f"),advancedPanel);
	
	getContentPane().add(tabbedPane, BorderLayout.CENTER);
	
	JPanel buttonPane = new JPanel(new FlowLayout());		
	okButton.setText(resources.getString("g"));
	applyButton.setText(resources.getString("h"));    
	okButton.addActionListener(this);
	buttonPane.add(okButton);    
	applyButton.addActionListener(this);
	buttonPane.add(applyButton);   
	
	JPanel statusPane = new JPanel(new BorderLayout());	
	statusPane.add(statusLabel, BorderLayout.SOUTH);
	statusPane.add(buttonPane, BorderLayout.NORTH);
	getContentPane().add(statusPane, BorderLayout.SOUTH);	
		
	// A fixed size is used instead of pack, so the dialog keeps the same dimensions whichever tabs
	// are present.
	setSize(500, 600);
	setLocationRelativeTo(null);
	
	if (DEBUG) {
	    System.out.println("SettingsDialog constructor - exiting");
	}
    }

    // Handles button actions	
    public final void actionPerformed(java.awt.event.ActionEvent e) {
	
	if (DEBUG) {    
	    System.out.println("SettingsDialog.actionPerformed() - entered button [" + e.getActionCommand() + "] was pressed." );
	}
	
	Object source = e.getSource();
	
	if (source == okButton) {
	    // Only hides the dialog; nothing is saved here, so the panels must have written their
	    // values already.
	    setVisible(false);

	    if (DEBUG) {
		System.out.println("SettingsDialog.actionPerformed() - exiting" );
	    }
	} else if (source == applyButton) {
	    
	    
	    // The owner is the frame passed to the constructor; any other owner type makes Apply do
	    // nothing.
	    Window owner = this.getOwner();
	    if (owner instanceof SettingsOwner) {
		((SettingsOwner) owner).refreshCurrentTab();
	    }
	} else {
	    if (DEBUG) {
		System.out.println("SettingsDialog.actionPerformed() - exiting" );
	    }
	}
    }
    
    /**
     * Each branch is tested separately, so two tabs with identical titles would both refresh; when
     * MP4 support is absent, the audio and comm-speed titles never match.
     */
    public final void refreshCurrentTab() {
	int idx = tabbedPane.getSelectedIndex();
	String key = tabbedPane.getTitleAt(idx);
	
	// Refresh the panel of the selected tab from the model
	if (key.equals(resources.getString("e"))) {
	    setStatus("");
	    generalPanel.refreshFromModel();
	}
	
	if (key.equals(resources.getString("b"))) {
	    setStatus("");
	    playbackPanel.refreshFromModel();
	}
	
	if (key.equals(resources.getString("c"))) {
	    setStatus("");
	    videoPanel.refreshFromModel();
	}
	
	if (key.equals(resources.getString("d"))) {
	    setStatus("");
	    audioPanel.refreshFromModel();
	}
	
	if (key.equals(resources.getString("f"))) {
	    setStatus("");
	    advancedPanel.refreshFromModel();
	}
    }

    
    public final void setStatus(String message) {
	// Null or empty text becomes a single space, so the label keeps the height of one line and the
	// layout does not jump.
	if ((message == null) || (message.equals(""))) {
	    message = " ";
	}
	
	statusLabel.setText(message);
    }

    public final void stateChanged(ChangeEvent e) {

	// Fires both on user tab switches and when the first tab is added during construction.
	if (e.getSource() == tabbedPane) {
	    refreshCurrentTab();
	}

    }
    
}
