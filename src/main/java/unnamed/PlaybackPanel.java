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
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Edits the maximum RTP packet size of the hinted MP4 output in the shared OptionsModel: three
 * fixed sizes plus a custom button with a text field for any size.
 */
public class PlaybackPanel extends SettingsPanel implements ItemListener, DocumentListener
{
    /** The packet sizes of the fixed buttons. */
    private static final int[] sizes = { 536, 1452, 1460 };

    /** The model being edited. */
    private OptionsModel model = OptionsModel.getInstance();

    /** The associated editor for the model. */
    private SettingsController editor;

    /** The fixed size buttons, in the order of sizes. */
    private JRadioButton[] sizeButtons = new JRadioButton[sizes.length];

    /** The button for a size of the user's own. */
    private JRadioButton otherSizeButton;

    /** The field used to enter a custom size. */
    private JTextField valueField = new JTextField();

    /** The unit label of the custom size. */
    private JLabel unitLabel;

    /** The bundle for internationalized strings. */
    private static ResourceBundle bundle =
        ResourceBundle.getBundle("util.gui.resources.SettingsHintPacketSizeRes", Locale.getDefault());

    public PlaybackPanel(SettingsController editor)
    {
        this.editor = editor;

        setLayout(new BorderLayout());
        JPanel mainPanel = new JPanel(new GridBagLayout());
        add(mainPanel, BorderLayout.CENTER);

        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        // The headings span the button, field and unit columns of the custom row.
        constraints.gridwidth = 3;
        constraints.insets = new Insets(2, 2, 2, 2);
        mainPanel.add(new JLabel(bundle.getString("a")), constraints);
        constraints.gridy++;
        constraints.insets = new Insets(2, 2, 10, 2);
        mainPanel.add(new JLabel(bundle.getString("b")), constraints);

        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(2, 10, 2, 2);
        ButtonGroup group = new ButtonGroup();
        String keys = "efg";
        for (int i = 0; i < sizes.length; i++)
        {
            sizeButtons[i] = new JRadioButton(bundle.getString(keys.substring(i, i + 1)));
            group.add(sizeButtons[i]);
            constraints.gridy++;
            mainPanel.add(sizeButtons[i], constraints);
        }

        otherSizeButton = new JRadioButton(bundle.getString("d"));
        group.add(otherSizeButton);
        constraints.gridy++;
        constraints.gridwidth = 1;
        mainPanel.add(otherSizeButton, constraints);

        constraints.insets = new Insets(2, 2, 2, 2);
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.weightx = 1;
        constraints.gridx++;
        mainPanel.add(valueField, constraints);

        unitLabel = new JLabel(bundle.getString("c"));
        constraints.insets = new Insets(2, 2, 2, 10);
        constraints.fill = GridBagConstraints.NONE;
        constraints.weightx = 0;
        constraints.gridx++;
        mainPanel.add(unitLabel, constraints);

        refreshFromModel();
    }

    /**
     * Makes the buttons and field match the model. Listeners are detached meanwhile, so the
     * updates made here do not feed back into the model. A size with no button, or a custom
     * choice already made, selects the custom button and enables the field.
     */
    public final void refreshFromModel()
    {
        editor.setStatus("");
        for (int i = 0; i < sizes.length; i++)
            sizeButtons[i].removeItemListener(this);
        otherSizeButton.removeItemListener(this);
        valueField.getDocument().removeDocumentListener(this);

        int size = model.getHintPacketSize();
        boolean isCustom = otherSizeButton.isSelected();
        if (!isCustom)
        {
            isCustom = true;
            for (int i = 0; i < sizes.length; i++)
            {
                if (sizes[i] == size)
                {
                    sizeButtons[i].setSelected(true);
                    isCustom = false;
                }
            }
            otherSizeButton.setSelected(isCustom);
        }

        // Set only when different, which keeps the position of the text cursor.
        if (!valueField.getText().equals(String.valueOf(size)))
            valueField.setText(String.valueOf(size));
        valueField.setEnabled(isCustom);
        unitLabel.setEnabled(isCustom);

        for (int i = 0; i < sizes.length; i++)
            sizeButtons[i].addItemListener(this);
        otherSizeButton.addItemListener(this);
        if (isCustom)
            valueField.getDocument().addDocumentListener(this);
    }

    public final void restoreDefault()
    {
        model.setHintPacketSize(model.getDefaultHintPacketSize());
        refreshFromModel();
    }

    /**
     * Only SELECTED events act. The custom button sets no size; the refresh enables its field.
     */
    public final void itemStateChanged(ItemEvent evt)
    {
        if (evt.getStateChange() != ItemEvent.SELECTED)
            return;

        for (int i = 0; i < sizes.length; i++)
        {
            if (evt.getSource() == sizeButtons[i])
                model.setHintPacketSize(sizes[i]);
        }
        refreshFromModel();
    }

    /**
     * Pushes the typed size into the model. Text that is not a number is ignored, and so are
     * negative sizes (the model refuses them).
     */
    private final void updateFromText()
    {
        try
        {
            model.setHintPacketSize(Integer.parseInt(valueField.getText().trim()));
        }
        catch (NumberFormatException e)
        {
        }
    }

    public final void insertUpdate(DocumentEvent e)
    {
        updateFromText();
    }

    public final void removeUpdate(DocumentEvent e)
    {
        updateFromText();
    }

    public final void changedUpdate(DocumentEvent e)
    {
    }
}
