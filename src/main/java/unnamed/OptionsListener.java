package unnamed;

import java.util.EventListener;

/**
 * Listener to the option changes of OptionsModel2.
 */
public interface OptionsListener extends EventListener
{
  void optionChanged(OptionsEvent2 evt);
}
