/*
 * Opens a window at once that shows text read-only in a white 24-row by 80-column text area, with
 * a FindPanel for that area below it; WindowCloser hides and disposes the window when it is
 * closed.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextArea;

public class MessageDialog extends Frame {
    public MessageDialog(String title, String text) {
        super(title);
        this.addWindowListener(new WindowCloser());
        Panel panel = new Panel(new BorderLayout());
        this.setLayout(new BorderLayout());
        TextArea area = new TextArea(text, 24, 80);
        area.setEditable(false);
        area.setBackground(Color.white);
        panel.add(area, "Center");
        panel.add(new FindPanel(area), "South");
        this.add(panel);
        this.pack();
        this.show();
    }
}
