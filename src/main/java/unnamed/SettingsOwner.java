package unnamed;

/**
 * The window that owns a SettingsDialog; Apply has it refresh its current tab from the options.
 */
public interface SettingsOwner
{
  void refreshCurrentTab();
}
