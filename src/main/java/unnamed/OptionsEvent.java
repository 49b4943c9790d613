package unnamed;

import java.util.EventObject;

/**
 * Tells that one option of an options model changed; the id names the option (100 to 114).
 */
public class OptionsEvent extends EventObject
{
  private int id;

  public OptionsEvent(Object source, int id)
  {
    super(source);
    this.id = id;
  }

  public int getId()
  {
    return id;
  }
}
