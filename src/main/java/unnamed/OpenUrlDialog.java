/*
 * Asks for a location string in an AWT dialog with a text field, an Open button and a Cancel
 * button. Each edit of the field enables or disables Open. Pressing Enter in the field or clicking
 * Open trims the text, marks the dialog accepted if text remains, and disposes it. Cancel or
 * closing the window disposes it without accepting. The caller then reads the result through
 * getUrl.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

// OpenUrlDialog
//
public class OpenUrlDialog extends Dialog implements ActionListener, TextListener, ComponentListener
{
	// UI controls
	private Label locationLabel;
	private TextField urlField;
	private Button openButton;
	private Button cancelButton;

	// is OK button pressed
	private boolean accepted;
	
	// fixed height of dialog
	private int fixedHeight;
	
	
	// constructor
	//
	public OpenUrlDialog(Frame frame, boolean modal)
	{
		super(frame, modal);
		
		// Places the dialog 50 pixels below the owner's top-left corner, so frame must not be
		// null, since its location is read here.
		setLocation(frame.getLocation().x, frame.getLocation().y+50);
		
		Panel topPanel = new Panel(new BorderLayout());
		topPanel.setBackground(Color.lightGray);
		{
			locationLabel = new Label("Location: ", Label.RIGHT);
			topPanel.add("West", locationLabel);
			
			urlField = new LocationField("", 400);
			
			topPanel.add("Center", urlField);
			urlField.addActionListener(this);
			urlField.addTextListener(this);
			
			Panel buttonPanel = new Panel(new BorderLayout(1, 0));
			buttonPanel.setBackground(Color.white);
			{
				openButton = new Button("Open");
				buttonPanel.add("Center", openButton);
				openButton.addActionListener(this);
				// Open starts disabled because the field starts empty; textValueChanged enables it
				// once text is typed.
				openButton.setEnabled(false);
				
				cancelButton = new Button("Cancel");
				buttonPanel.add("East", cancelButton);
				cancelButton.addActionListener(this);
			}
			
			topPanel.add("East", buttonPanel);
		}
		
		setTitle("Open URL");
		add(topPanel);
		pack();

		// Read after pack so it holds the laid-out preferred height; componentResized restores it,
		// letting the user change only the width.
		fixedHeight = getSize().height;
		addComponentListener(this);
		
		addWindowListener(new CloseListener());
	}
	
	
	// window closing
	//
	public final void onWindowClosing(WindowEvent e)
	{
		closeDialog();
	}


	// actionPerformed
	//
	public final void actionPerformed(ActionEvent e)
	{
		Object obj = e.getSource();
		if (obj == openButton)
			onConfirm();
		else if (obj == urlField)
			onConfirm();
		else if (obj == cancelButton)
			onCancel();
	}
	
	
	// cancel button
	//
	private final void onCancel()
	{
		closeDialog();
	}
	

	// component events
	//
	public final void componentHidden(ComponentEvent e)
	{
	}
	
	public final void componentMoved(ComponentEvent e)
	{
	}
	
	public final void componentResized(ComponentEvent e)
	{
		// If the user drags the dialog to a different height, the current width is kept and the
		// height snaps back to fixedHeight.
		if (getSize().height != fixedHeight)
			setSize(getSize().width, fixedHeight);
	}
	
	public final void componentShown(ComponentEvent e)
	{
	}

	
	// close dialog
	//
	private final void closeDialog()
	{
		try
		{
			dispose();
		}
		catch (Exception e)
		{
		}
	}
	
	
	// get open url
	public final String getUrl()
	{
		// Returns null unless onConfirm found non-empty text after trimming.
		return accepted ? urlField.getText() : (String)null;
	}
	
	
	// update open button
	//
	private final void updateOpenButton(TextEvent e)
	{
		// Any text counts here, even spaces only. For example, "  " enables Open, but onConfirm
		// trims it to "" and closes without accepting, so getUrl returns null.
		boolean hasUrl = urlField.getText().length() > 0;
		openButton.setEnabled(hasUrl);
	}
	
	
	// do confirm
	//
	private final void onConfirm()
	{
		// The trimmed text is written back into the field, so getUrl returns it without
		// surrounding spaces.
		urlField.setText(urlField.getText().trim());
		if (urlField.getText().length() > 0)
			accepted = true;

		closeDialog();
	}


	// text events
	//
	public final void textValueChanged(TextEvent e)
	{
		if (e.getSource() == urlField)
			updateOpenButton(e);
	}
	
	
	// CloseListener - if the window is closed, close the dialog
	//
	private class CloseListener extends WindowAdapter
	{
		private final OpenUrlDialog dialog;
		
		public CloseListener()
		{
			super();
			dialog = OpenUrlDialog.this;
		}
		
		public final void windowClosing(WindowEvent e)
		{
			// Only closing events whose source is this dialog are passed on.
			if (e.getSource() == dialog)
				dialog.onWindowClosing(e);
		}
	}
}
