package unnamed;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Edits the help settings of the model: the help directory, the main help file and the browser
 * that shows them. The first Browse button picks the help file (directory and file name), the
 * second the browser program.
 */
public class AdvancedPanel extends SettingsPanel implements ActionListener, DocumentListener
{
    /** The model being edited. */
    private OptionsModel model;

    /** The associated editor for the model. */
    private SettingsController editor;

    private JTextField directoryField = new JTextField(24);
    private JTextField fileField = new JTextField(24);
    private JTextField browserField = new JTextField(24);
    private JButton helpFileButton;
    private JButton browserButton;

    /** The bundle for internationalized strings. */
    private static ResourceBundle bundle =
        ResourceBundle.getBundle("util.gui.resources.SettingsHelpRes", Locale.getDefault());

    public AdvancedPanel(OptionsModel model, SettingsController editor)
    {
        this.model = model;
        this.editor = editor;

        setLayout(new BorderLayout());
        JPanel mainPanel = new JPanel(new GridBagLayout());
        add(mainPanel, BorderLayout.CENTER);

        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 3;
        constraints.insets = new Insets(2, 2, 10, 2);
        mainPanel.add(new JLabel(bundle.getString("a")), constraints);

        helpFileButton = new JButton(bundle.getString("e"));
        browserButton = new JButton(bundle.getString("f"));
        JTextField[] fields = { directoryField, fileField, browserField };
        JButton[] buttons = { null, helpFileButton, browserButton };
        String keys = "bcd";
        constraints.gridwidth = 1;
        constraints.insets = new Insets(2, 2, 2, 2);
        for (int i = 0; i < fields.length; i++)
        {
            constraints.gridy++;
            constraints.gridx = 0;
            constraints.anchor = GridBagConstraints.WEST;
            mainPanel.add(new JLabel(bundle.getString(keys.substring(i, i + 1))), constraints);
            constraints.gridx++;
            constraints.fill = GridBagConstraints.HORIZONTAL;
            constraints.weightx = 1;
            mainPanel.add(fields[i], constraints);
            constraints.fill = GridBagConstraints.NONE;
            constraints.weightx = 0;
            if (buttons[i] != null)
            {
                constraints.gridx++;
                buttons[i].addActionListener(this);
                mainPanel.add(buttons[i], constraints);
            }
        }

        refreshFromModel();
    }

    /**
     * Makes the fields match the model, with the document listeners detached meanwhile.
     */
    public final void refreshFromModel()
    {
        editor.setStatus("");
        directoryField.getDocument().removeDocumentListener(this);
        fileField.getDocument().removeDocumentListener(this);
        browserField.getDocument().removeDocumentListener(this);

        directoryField.setText(model.getHelpDirectory());
        fileField.setText(model.getHelpFileMain());
        browserField.setText(model.getHelpBrowser());

        directoryField.getDocument().addDocumentListener(this);
        fileField.getDocument().addDocumentListener(this);
        browserField.getDocument().addDocumentListener(this);
    }

    public final void restoreDefault()
    {
        model.setHelpDirectory(model.getDefaultHelpDirectory());
        model.setHelpFileMain(model.getDefaultHelpFileMain());
        model.setHelpBrowser(model.getDefaultHelpBrowser());
        refreshFromModel();
    }

    /**
     * The Browse buttons: a chooser for the HTML help file, or for the browser program.
     */
    public final void actionPerformed(ActionEvent evt)
    {
        boolean helpFile = evt.getSource() == helpFileButton;
        JFileChooser chooser = new JFileChooser(helpFile ? directoryField.getText() : browserField.getText());
        chooser.setDialogTitle(bundle.getString(helpFile ? "i" : "m"));
        // The browser filter is for systems where programs end in .exe; "all files" stays offered.
        chooser.setFileFilter(helpFile ? new FileNameExtensionFilter(bundle.getString("h"), bundle.getString("g"))
            : new FileNameExtensionFilter(bundle.getString("l"), bundle.getString("k")));
        if (chooser.showDialog(this, bundle.getString(helpFile ? "j" : "n")) != JFileChooser.APPROVE_OPTION)
            return;

        File file = chooser.getSelectedFile();
        if (helpFile)
        {
            model.setHelpDirectory(file.getParent() + File.separator);
            model.setHelpFileMain(file.getName());
        }
        else
        {
            model.setHelpBrowser(file.getPath());
        }
        refreshFromModel();
    }

    /** Pushes the edited field into the model. */
    private final void updateFromText(DocumentEvent e)
    {
        if (e.getDocument() == directoryField.getDocument())
            model.setHelpDirectory(directoryField.getText());
        else if (e.getDocument() == fileField.getDocument())
            model.setHelpFileMain(fileField.getText());
        else
            model.setHelpBrowser(browserField.getText());
    }

    public final void insertUpdate(DocumentEvent e)
    {
        updateFromText(e);
    }

    public final void removeUpdate(DocumentEvent e)
    {
        updateFromText(e);
    }

    public final void changedUpdate(DocumentEvent e)
    {
    }
}
