/*
 * Builds a modal about box whose content is laid out once in the constructor. An icon sits on the
 * left spanning three rows, and the caller's message and two resource-driven lines sit beside it.
 * Three more lines run across the full width below, with a close button at the bottom. Two of the
 * lines are MessageFormat patterns from the resource bundle, filled with fixed string arguments.
 * Pressing the close button only hides the dialog.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.Format;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class AboutDialog extends JDialog implements ActionListener {
    private static boolean DEBUG = false;
    
    public JButton closeButton;
    
    private static ResourceBundle resources = ResourceBundle.getBundle("util.gui.resources.AboutDialogRes", Locale.getDefault());
    
    public AboutDialog(JFrame parent, String title, String message) {
	// Modal, so a setVisible(true) call on this dialog blocks until the close button hides it
	// again; the empty title passed to super is replaced right after.
	super(parent, "", true);
	
	if (DEBUG) {
	    System.out.println("AboutDialog constructor - entered");
	}
	
	setTitle(title);
	
	getContentPane().setLayout(new BorderLayout());
	
	JPanel infoPanel = new JPanel();
	GridBagConstraints c = new GridBagConstraints();
	infoPanel.setLayout(new GridBagLayout());
	
	JLabel splash = new JLabel(ImageIcons.getIcon(0));
	c.gridx = 0;
	c.gridy = 0;
	c.gridwidth = 1;
	// Spanning three rows lets the icon sit beside the message row and the two rows added under
	// it.
	c.gridheight = 3;
	c.anchor = GridBagConstraints.CENTER;
	c.insets = new Insets(10,10,5,0);
	infoPanel.add(splash,c);
	// Moves to column 1 while staying on row 0, so the message is level with the top of the icon;
	// left insets in this column are 0 because the icon already carries the 10-pixel left margin.
	c.gridx = c.gridx + 1;
	
	c.gridheight = 1;
	c.insets = new Insets(10,0,5,10);
	infoPanel.add(new JLabel(message), c);

	Format formatter = new MessageFormat(resources.getString("a"));
	// These two strings fill argument indexes 0 and 1 of the pattern loaded on the line above.
	Object[] messageArguments = { "1.3.0",
				      "200612041632" };
	
	c.gridy = c.gridy + 1;
	c.insets = new Insets(0,0,5,10);
	infoPanel.add(new JLabel(formatter.format(messageArguments)),c);
	c.gridy = c.gridy + 1;
	c.insets = new Insets(0,0,0,10);
	infoPanel.add(new JLabel(resources.getString("e")),c);
	
	formatter = new MessageFormat(resources.getString("b"));
	Object[] messageArguments2 = { "2006" };
	
	c.insets = new Insets(10,10,0,10);
	// From here on each row starts at column 0 and spans both columns, so these lines run under
	// the icon as well as under the text.
	c.gridwidth = 2;
	c.gridx = 0;
	c.gridy = c.gridy +1;
	infoPanel.add(new JLabel(formatter.format(messageArguments2)),c );
	c.gridy = c.gridy +1;
	c.insets = new Insets(0,10,0,10);
	infoPanel.add(new JLabel(resources.getString("c")), c);
	c.gridy = c.gridy +1;
	c.insets = new Insets(0,10,10,10);
	infoPanel.add(new JLabel(resources.getString("d")), c);
	
	getContentPane().add(infoPanel, BorderLayout.CENTER);
	JPanel buttonPane = new JPanel(new FlowLayout());	
	closeButton = new JButton(resources.getString("f"));
	closeButton.addActionListener(this);
	buttonPane.add(closeButton);
	
	getContentPane().add(buttonPane, BorderLayout.SOUTH);
	validate();
	
	// pack sizes the dialog to the grid's preferred sizes before it is centred on screen, so the
	// centring uses the final size.
	pack();
	setLocationRelativeTo(null);
	
	if (DEBUG) {
	    System.out.println("AboutDialog constructor - exiting");
	}
    }
    
    // Handles button actions	
    public final void actionPerformed(java.awt.event.ActionEvent e) {
	
	if (DEBUG) {    
	    System.out.println("AboutDialog.actionPerformed() - entered button [" + e.getActionCommand() + "] was pressed." );
	}
	
	Object source = e.getSource();
	
	if (source == closeButton) {
	    // Hides rather than disposes, so the same instance can be shown again.
	    setVisible(false);
	    if (DEBUG) {
		System.out.println("AboutDialog.actionPerformed() - exiting" );
	    }
	} else {
	    if (DEBUG) {
		System.out.println("AboutDialog.actionPerformed() - exiting" );
	    }
	}
    }
}
