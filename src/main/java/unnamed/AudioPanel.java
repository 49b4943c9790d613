package unnamed;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Edits the MVR and M4Mux buffer size limit, the CacheSetting text of the model: one radio
 * button per kind, a field for the seconds and one for the bytes. A link preset fills the bytes
 * with what the link carries in the given seconds.
 */
public class AudioPanel extends SettingsPanel implements ItemListener, DocumentListener, ActionListener
{
    /** The CacheSetting keywords, in the order of its kind codes. */
    private static final String[] kinds = { "minBuffer", "maxBuffer", "time", "size", "min", "max" };

    /** The nominal rates in bits per second of the link presets. */
    private static final int[] linkRates = { 28800, 56000, 128000, 384000, 768000, 1500000, 10000000, 100000000 };

    /** The model being edited. */
    private OptionsModel model;

    /** The associated editor for the model. */
    private SettingsController editor;

    /** One button per kind, in kind order. */
    private JRadioButton[] kindButtons = new JRadioButton[kinds.length];

    /** The custom choice, then the link presets. */
    private JComboBox presetBox = new JComboBox();

    /** The time limit in seconds. */
    private JTextField timeField = new JTextField();

    /** The size limit in bytes. */
    private JTextField sizeField = new JTextField();

    /** The bundle for internationalized strings. */
    private static ResourceBundle bundle =
        ResourceBundle.getBundle("util.gui.resources.SettingsMvrBufferSizeLimitRes", Locale.getDefault());

    public AudioPanel(OptionsModel model, SettingsController editor)
    {
        this.model = model;
        this.editor = editor;

        setLayout(new BorderLayout());
        JPanel mainPanel = new JPanel(new GridBagLayout());
        add(mainPanel, BorderLayout.CENTER);

        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 2;
        constraints.insets = new Insets(2, 2, 2, 2);
        mainPanel.add(new JLabel(bundle.getString("a")), constraints);
        constraints.gridy++;
        constraints.insets = new Insets(2, 2, 10, 2);
        mainPanel.add(new JLabel(bundle.getString("b")), constraints);

        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(2, 10, 2, 2);
        ButtonGroup group = new ButtonGroup();
        String keys = "fghijk";
        for (int i = 0; i < kinds.length; i++)
        {
            kindButtons[i] = new JRadioButton(bundle.getString(keys.substring(i, i + 1)));
            group.add(kindButtons[i]);
            constraints.gridy++;
            mainPanel.add(kindButtons[i], constraints);
        }

        presetBox.addItem(bundle.getString("d"));
        keys = "lmnopqrs";
        for (int i = 0; i < linkRates.length; i++)
            presetBox.addItem(bundle.getString(keys.substring(i, i + 1)));

        // The preset and the two fields each take a row with their unit label beside them.
        constraints.gridwidth = 1;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.weightx = 1;
        constraints.gridy++;
        mainPanel.add(presetBox, constraints);
        constraints.gridy++;
        mainPanel.add(timeField, constraints);
        constraints.gridx++;
        constraints.fill = GridBagConstraints.NONE;
        constraints.weightx = 0;
        mainPanel.add(new JLabel(bundle.getString("c")), constraints);
        constraints.gridx--;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.weightx = 1;
        constraints.gridy++;
        mainPanel.add(sizeField, constraints);
        constraints.gridx++;
        constraints.fill = GridBagConstraints.NONE;
        constraints.weightx = 0;
        mainPanel.add(new JLabel(bundle.getString("e")), constraints);

        refreshFromModel();
    }

    /**
     * Makes the buttons and fields match the model. Listeners are detached meanwhile, so the
     * updates made here do not feed back into the model.
     */
    public final void refreshFromModel()
    {
        editor.setStatus("");
        for (int i = 0; i < kinds.length; i++)
            kindButtons[i].removeItemListener(this);
        presetBox.removeActionListener(this);
        timeField.getDocument().removeDocumentListener(this);
        sizeField.getDocument().removeDocumentListener(this);

        CacheSetting setting = new CacheSetting();
        setting.parseSetting(model.getMvrBufferSizeLimit());
        int kind = setting.getKind();
        kindButtons[kind].setSelected(true);

        // Set only when different, which keeps the position of the text cursor.
        if (!timeField.getText().equals(String.valueOf(setting.getFactor())))
            timeField.setText(String.valueOf(setting.getFactor()));
        if (!sizeField.getText().equals(String.valueOf(setting.getSize())))
            sizeField.setText(String.valueOf(setting.getSize()));
        // time, min and max take seconds; size, min and max take bytes.
        timeField.setEnabled(kind == 2 || kind >= 4);
        sizeField.setEnabled(kind >= 3);
        presetBox.setEnabled(kind >= 3);

        for (int i = 0; i < kinds.length; i++)
            kindButtons[i].addItemListener(this);
        presetBox.addActionListener(this);
        timeField.getDocument().addDocumentListener(this);
        sizeField.getDocument().addDocumentListener(this);
    }

    public final void restoreDefault()
    {
        model.setMvrBufferSizeLimit(model.getDefaultMvrBufferSizeLimit());
        refreshFromModel();
    }

    /**
     * Writes the selected kind with the values it takes to the model. Text that CacheSetting
     * cannot parse is refused by the model, and the stored limit stays.
     */
    private final void updateModel()
    {
        for (int i = 0; i < kinds.length; i++)
        {
            if (!kindButtons[i].isSelected())
                continue;
            String limit = kinds[i];
            if (i == 2 || i >= 4)
                limit += " " + timeField.getText().trim();
            if (i >= 3)
                limit += " " + sizeField.getText().trim();
            model.setMvrBufferSizeLimit(limit);
        }
    }

    public final void itemStateChanged(ItemEvent evt)
    {
        if (evt.getStateChange() != ItemEvent.SELECTED)
            return;

        updateModel();
        refreshFromModel();
    }

    /**
     * A link preset sets the bytes the link carries in the given seconds.
     */
    public final void actionPerformed(ActionEvent evt)
    {
        int preset = presetBox.getSelectedIndex() - 1;
        if (preset < 0)
            return;

        try
        {
            double seconds = Double.parseDouble(timeField.getText().trim());
            sizeField.setText(String.valueOf((int)(linkRates[preset] / 8 * seconds)));
        }
        catch (NumberFormatException e)
        {
        }
    }

    public final void insertUpdate(DocumentEvent e)
    {
        updateModel();
    }

    public final void removeUpdate(DocumentEvent e)
    {
        updateModel();
    }

    public final void changedUpdate(DocumentEvent e)
    {
    }
}
