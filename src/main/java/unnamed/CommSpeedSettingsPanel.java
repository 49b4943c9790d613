package unnamed;

import java.awt.BorderLayout;
import java.awt.Container;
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
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * Edits the bit rate through a group of fixed-rate radio buttons plus an "other" button with a
 * text field for any value.
 */
public class CommSpeedSettingsPanel extends SettingsPanel
    implements ItemListener,
    DocumentListener
{

    /** Debugging flag. */
    private static boolean debug = false;

    /** The model being edited. */
    private Mv4Target model;

    /** The associated editor for the model. */
    private SettingsController editor;

    /** The field used to enter a custom bit rate. */
    private JTextField valueField = new JTextField();

    /** The unit label to indicate the units of the bit rate. */
    private JLabel unitLabel;

    /** The button to represent a 25.92 Kbps communication speed. */
    private JRadioButton rate25920Button = new JRadioButton();

    /** The button to represent a 50.4 Kbps communication speed. */
    private JRadioButton rate50400Button = new JRadioButton();

    /** The button to represent a 115.2 Kbps communication speed. */
    private JRadioButton rate115200Button = new JRadioButton();

    /** The button to represent a 307.2 Kbps communication speed. */
    private JRadioButton rate307200Button = new JRadioButton();

    /** The button to represent a 614,400 bps communication speed. */
    private JRadioButton rate614400Button = new JRadioButton();

    /** The button to represent a 1,350,000 bps communication speed. */
    private JRadioButton rate1350000Button = new JRadioButton();

    /** The button to represent a 5,000,000 bps communication speed. */
    private JRadioButton rate5000000Button = new JRadioButton();

    /** The button to represent a 50,000,000 bps communication speed. */
    private JRadioButton rate50000000Button = new JRadioButton();

    /** The button to represent a user defined communication speed. */
    private JRadioButton otherRateButton = new JRadioButton();

    /** The bundle for internationalized strings. */
    private static ResourceBundle bundle =
        ResourceBundle.getBundle("util.gui.resources.SettingsMvrCommSpeedRes", Locale.getDefault());

    /**
     * Creates a new CommSpeedSettingsPanel instance.
     */
    public CommSpeedSettingsPanel (Mv4Target model, SettingsController editor)
    {
	if (debug)
	    System.out.println("EditSettingsHelp constructor - entered");

	this.model = model;
	this.editor = editor;

	/*
	 * First, create the main panel to layout the contents. 
	 */
	setLayout(new BorderLayout());
	JPanel mainPanel = new JPanel();
	add(mainPanel, BorderLayout.CENTER);

	/*
	 * Initialize the rate buttons and their menu labels
	 */
	rate25920Button.setText(bundle.getString("e"));
	rate50400Button.setText(bundle.getString("f"));
	rate115200Button.setText(bundle.getString("g"));
	rate307200Button.setText(bundle.getString("h"));
	rate614400Button.setText(bundle.getString("i"));
	rate1350000Button.setText(bundle.getString("j"));
	rate5000000Button.setText(bundle.getString("k"));
	rate50000000Button.setText(bundle.getString("l"));
	otherRateButton.setText(bundle.getString("c"));
	unitLabel = new JLabel(bundle.getString("d"));

	/*
	 * Create a button group to collect the radio buttons.
	 */
	ButtonGroup group = new ButtonGroup();
	// The group keeps exactly one rate button selected, so selecting one deselects the previous
	// one and fires a DESELECTED then a SELECTED item event.
	group.add(rate25920Button);
	group.add(rate50400Button);
	group.add(rate115200Button);
	group.add(rate307200Button);
	group.add(rate614400Button);
	group.add(rate1350000Button);
	group.add(rate5000000Button);
	group.add(rate50000000Button);
	group.add(otherRateButton);
	

	/*
	 * The main panel holds two heading labels followed by the rate
	 * buttons and the custom rate field.
	 */
	GridBagLayout layout = new GridBagLayout();
	GridBagConstraints constraints = new GridBagConstraints();
	mainPanel.setLayout(layout);

	/*
	 * Layout label at the very top of the options labels.
	 */
	constraints.anchor = GridBagConstraints.CENTER;
	constraints.fill = GridBagConstraints.NONE;
	constraints.gridx = 0;
	constraints.gridy = 0;
	// Spanning three columns centres the heading over the button, field and unit columns of the
	// "other" row.
	constraints.gridwidth = 3;
	constraints.gridheight = 1;
	constraints.weightx = 0;
	constraints.weighty = 0;
	constraints.insets = new Insets(2, 2, 2, 2);
	mainPanel.add(new JLabel(bundle.getString("a")), constraints);

	/*
	 * Layout label at the top of the radio buttons.
	 */
	constraints.gridy++;
	constraints.insets = new Insets(2, 2, 10, 2);
	mainPanel.add(new JLabel(bundle.getString("b")), constraints);

	/*
	 * The rate buttons are left aligned and indented.
	 */
	constraints.anchor = GridBagConstraints.WEST;
	// The left inset of 10 indents every rate button under the headings.
	constraints.insets = new Insets(2, 10, 2, 2);

	/*
	 * Place all of the rate buttons above the custom rate button.
	 */
	constraints.gridy++;
	mainPanel.add(rate25920Button, constraints);
	constraints.gridy++;
	mainPanel.add(rate50400Button, constraints);
	constraints.gridy++;
	mainPanel.add(rate115200Button, constraints);
	constraints.gridy++;
	mainPanel.add(rate307200Button, constraints);
	constraints.gridy++;
	mainPanel.add(rate614400Button, constraints);
	constraints.gridy++;
	mainPanel.add(rate1350000Button, constraints);
	constraints.gridy++;
	mainPanel.add(rate5000000Button, constraints);
	constraints.gridy++;
	mainPanel.add(rate50000000Button, constraints);

	/*
	 * Layout the button and value field for the custom rate.
	 */
	constraints.gridy++;
	// The "other" row shares its width with the value field and the unit label, so the button
	// takes a single column.
	constraints.gridwidth = 1;
	mainPanel.add(otherRateButton, constraints);

	constraints.insets = new Insets(2, 2, 2, 2);
	constraints.fill = GridBagConstraints.HORIZONTAL;
	// Only the value field has horizontal weight, so any extra panel width goes to the field.
	constraints.weightx = 1;
	constraints.gridx++;
	mainPanel.add(valueField, constraints);

	constraints.insets = new Insets(2, 2, 2, 10);
	constraints.fill = GridBagConstraints.NONE;
	constraints.weightx = 0;
	constraints.gridx++;
	mainPanel.add(unitLabel, constraints);

	/*
	 * Initialize the panel based on the current model values.
	 */
	refreshFromModel();

	if (debug)
	    System.out.println("EditSettingsHelp constructor - exiting");
    }

    /**
     * Pushes the typed rate into the model. Empty text counts as 0, and text that does not parse
     * as a long is ignored. Negative values are also ignored, so typing "-" or "abc" leaves the
     * model unchanged.
     */
    private final void updateFromText(DocumentEvent e)
    {
        int newVal = -1;
        long val = -1;
        
        Document doc = e.getDocument();
        
        try
        {
            String text = doc.getText(0, doc.getLength());
            if (text.length() == 0)
                val = 0;
            else
                val = Long.valueOf(text).longValue();
        }
        catch (Exception exc)
        {
            return;
        }

        if (val < 0 || val > Integer.MAX_VALUE)
            return;
        newVal = (int)val;

        // Writes only for the value field's own document and only when the rate actually changes,
        // which avoids a model update on every echo of the same value.
        if (valueField.getDocument() == doc && model.getBitRate() != newVal)
        {
            model.setBitRate(newVal);
        }
    }

    /**
     * Attribute changes do not alter plain text, so they leave the rate as it is.
     */
    public final void changedUpdate(DocumentEvent e)
    {
    }

    /**
     * Makes the buttons and field match the model. Listeners are detached first and reattached
     * last, so the updates made here do not feed back into the model.
     */
    public final void refreshFromModel()
    {
        int rate;
        Document doc;
        
        editor.setStatus("");

        /*
         * Remove the listeners from the display components. This is done
         * so that updates to the display components will not cause the 
         * model to immediately be updated again.
         */
        rate25920Button.removeItemListener(this);
        rate50400Button.removeItemListener(this);
        rate115200Button.removeItemListener(this);
        rate307200Button.removeItemListener(this);
        rate614400Button.removeItemListener(this);
        rate1350000Button.removeItemListener(this);
        rate5000000Button.removeItemListener(this);
        rate50000000Button.removeItemListener(this);
        otherRateButton.removeItemListener(this);
        
        // Without this, the remove at the start of the text replacement below would fire with
        // empty text and set the rate to 0 before the new text is inserted.
        valueField.getDocument().removeDocumentListener(this);

        /*
         * Pull the bit rate from the model.
         */
        rate = model.getBitRate();
        
        // Decides both whether the field is enabled and whether the document listener is
        // reattached.
        boolean isCustom = false;

        /*
         * If the "other" selection is already active, keep it. Otherwise
         * select the button matching the rate, falling back to the
         * "other" selection for a non-standard rate.
         */
        if (otherRateButton.isSelected())
        {
            isCustom = true;
        }
        else
        {
            // Only these exact values have a button. Any other value, including 0 or the model
            // default, falls through to "other".
            switch (rate)
            {
                case 25920:
                    rate25920Button.setSelected(true);
                    break;

                case 50400:
                    rate50400Button.setSelected(true);
                    break;

                case 115200:
                    rate115200Button.setSelected(true);
                    break;

                case 307200:
                    rate307200Button.setSelected(true);
                    break;

                case 614400:
                    rate614400Button.setSelected(true);
                    break;

                case 1350000:
                    rate1350000Button.setSelected(true);
                    break;

                case 5000000:
                    rate5000000Button.setSelected(true);
                    break;

                case 50000000:
                    rate50000000Button.setSelected(true);
                    break;

                default:
                    otherRateButton.setSelected(true);
                    isCustom = true;
                    break;
            }
        }
        
        /*
         * Set the value of the value field, but only if the string
         * currently displayed is different from the model.
         */
        try
        {
            doc = valueField.getDocument();
            int len = doc.getLength();
            String oStr = String.valueOf(rate);
            String cStr = doc.getText(0, len);
            
            /*
             * Only set the string if they are different. This preserves
             * the insertion position of the text cursor.
             */
            if (!oStr.equals(cStr))
            {
                // Replacing the text is done as a remove and then an insert. This is only harmless
                // because the document listener is detached at this point.
                doc.remove(0, len);
                doc.insertString(0, oStr, null);
            }
        }
        catch (BadLocationException e)
        {
            /* Ignore this */
        }
        
        /*
         * Either enable or disable the value field. If the custom rate
         * field is selected, then enable the text field, otherwise,
         * disable it.
         */
        valueField.setEnabled(isCustom);
        // While a fixed rate is selected, the field still shows that rate, but it is disabled and
        // unlistened.
        unitLabel.setEnabled(isCustom);

        /*
         * Finally, register to receive notification of changes to the 
         * display items.
         */
        rate25920Button.addItemListener(this);
        rate50400Button.addItemListener(this);
        rate115200Button.addItemListener(this);
        rate307200Button.addItemListener(this);
        rate614400Button.addItemListener(this);
        rate1350000Button.addItemListener(this);
        rate5000000Button.addItemListener(this);
        rate50000000Button.addItemListener(this);
        otherRateButton.addItemListener(this);

        // Typed text reaches the model only while "other" is selected.
        if (isCustom == true)
            valueField.getDocument().addDocumentListener(this);
    }

    /**
     * Stores the model's default rate and then redisplays it. A default with no matching button
     * shows up under "other".
     */
    public final void restoreDefault()
    {

        model.setBitRate(model.getDefaultBitRate());
        refreshFromModel();
    }

    public final void insertUpdate(DocumentEvent e)
    {
        updateFromText(e);
    }

    /**
     * Only SELECTED events act, so the DESELECTED event from the button losing its selection is
     * ignored.
     */
    public final void itemStateChanged(ItemEvent evt)
    {
        
        if (evt.getStateChange() != ItemEvent.SELECTED)
            return;
        
        Object src = evt.getSource();

        if (src == rate25920Button)
         {
            model.setBitRate(25920);
         }
        else if (src == rate50400Button)
        {
            model.setBitRate(50400);
        }
        else if (src == rate115200Button)
        {
            model.setBitRate(115200);
        }
        else if (src == rate307200Button)
        {
            model.setBitRate(307200);
        }
        else if (src == rate614400Button)
        {
            model.setBitRate(614400);

        }
        else if (src == rate1350000Button)
        {
            model.setBitRate(1350000);
        }
        else if (src == rate5000000Button)
        {
            model.setBitRate(5000000);
        }
        else if (src == rate50000000Button)
        {
            model.setBitRate(50000000);
        }

        // Selecting "other" sets no rate. It only reaches this refresh, which keeps "other"
        // selected and enables the field for the current value.
        refreshFromModel();
    }

    /**
     * Deletions update the model too. Clearing the field entirely sets the rate to 0.
     */
    public final void removeUpdate(DocumentEvent e)
    {
        updateFromText(e);
    }

}
