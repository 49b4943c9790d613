package unnamed;

import java.util.EventListener;

/**
 * Listener to the option changes of OptionsModel.
 */
public interface OptionsListener extends EventListener
{
  void optionChanged(OptionsEvent evt);
}
