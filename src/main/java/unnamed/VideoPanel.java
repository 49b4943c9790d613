package unnamed;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Edits the hint format of the hinted MP4 output: one radio button per format 0 to 3.
 */
public class VideoPanel extends SettingsPanel implements ItemListener
{
    /** The model being edited. */
    private OptionsModel model;

    /** The associated editor for the model. */
    private SettingsController editor;

    /** One button per hint format, in format order. */
    private JRadioButton[] formatButtons = new JRadioButton[4];

    /** The bundle for internationalized strings. */
    private static ResourceBundle bundle =
        ResourceBundle.getBundle("util.gui.resources.SettingsHintFormatRes", Locale.getDefault());

    public VideoPanel(OptionsModel model, SettingsController editor)
    {
        this.model = model;
        this.editor = editor;

        setLayout(new BorderLayout());
        JPanel mainPanel = new JPanel(new GridBagLayout());
        add(mainPanel, BorderLayout.CENTER);

        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.insets = new Insets(2, 2, 2, 2);
        mainPanel.add(new JLabel(bundle.getString("a")), constraints);
        constraints.gridy++;
        constraints.insets = new Insets(2, 2, 10, 2);
        mainPanel.add(new JLabel(bundle.getString("b")), constraints);

        // The buttons are left aligned and indented under the headings.
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(2, 10, 2, 2);
        ButtonGroup group = new ButtonGroup();
        String keys = "cdef";
        for (int i = 0; i < formatButtons.length; i++)
        {
            formatButtons[i] = new JRadioButton(bundle.getString(keys.substring(i, i + 1)));
            group.add(formatButtons[i]);
            constraints.gridy++;
            mainPanel.add(formatButtons[i], constraints);
        }

        refreshFromModel();
    }

    /**
     * Selects the button of the model's format. Listeners are detached meanwhile, so the update
     * does not feed back into the model.
     */
    public final void refreshFromModel()
    {
        editor.setStatus("");
        int format = model.getHintFormat();
        for (int i = 0; i < formatButtons.length; i++)
        {
            formatButtons[i].removeItemListener(this);
            formatButtons[i].setSelected(i == format);
            formatButtons[i].addItemListener(this);
        }
    }

    public final void restoreDefault()
    {
        model.setHintFormat(model.getDefaultHintFormat());
        refreshFromModel();
    }

    /**
     * Only SELECTED events act; the button losing its selection is ignored.
     */
    public final void itemStateChanged(ItemEvent evt)
    {
        if (evt.getStateChange() != ItemEvent.SELECTED)
            return;

        for (int i = 0; i < formatButtons.length; i++)
        {
            if (evt.getSource() == formatButtons[i])
                model.setHintFormat(i);
        }
    }
}
