package unnamed;

/**
 * The editor that holds the settings panels; it shows their status messages.
 */
public interface SettingsController
{
  void setStatus(String message);
}
