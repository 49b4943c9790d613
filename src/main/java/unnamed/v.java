package unnamed;

import java.util.EventListener;

/**
 * Listener to the option changes of OptionsModel2.
 */
public interface v extends EventListener
{
  void optionChanged(OptionsEvent2 evt);
}
