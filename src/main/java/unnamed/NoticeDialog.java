package unnamed;

import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// NoticeDialog - a modal notice with a heading, a text and an OK button.
// It shows itself on construction and returns once closed.
//
public class NoticeDialog extends Dialog implements ActionListener
{
	public NoticeDialog(Frame owner, String title, String heading, String text)
	{
		super(owner, title, true);
		setBackground(Color.white);
		Label headingLabel = new Label(heading);
		headingLabel.setFont(new Font("Dialog", Font.BOLD, 12));
		add("North", headingLabel);
		TextArea textArea = new TextArea(text, 3, 50, TextArea.SCROLLBARS_NONE);
		textArea.setEditable(false);
		add("Center", textArea);
		Panel buttonPanel = new Panel();
		Button okButton = new Button("OK");
		okButton.addActionListener(this);
		buttonPanel.add(okButton);
		add("South", buttonPanel);
		addWindowListener(new WindowCloser());
		pack();
		setLocationRelativeTo(owner);
		setVisible(true);
	}

	public final void actionPerformed(ActionEvent e)
	{
		dispose();
	}
}
