/*
 * Hides and then disposes a window when it is asked to close; MessageDialog uses it.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class WindowCloser extends WindowAdapter{
    public final void windowClosing(WindowEvent event) {
        event.getWindow().setVisible(false);
        event.getWindow().dispose();
    }
}
