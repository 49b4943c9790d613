package unnamed;

import javax.swing.JPanel;

/**
 * Base for an options page that can be resynchronised with the model and reset to defaults.
 */
public abstract class SettingsPanel extends JPanel {

  /**
   * Synchronizes the panel's user interface with the model.
   */
  public abstract void refreshFromModel();

  /**
   * Sets the option value to its default value in the model.
   */
  public abstract void restoreDefault();
}
