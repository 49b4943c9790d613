/*
 * Callbacks for a conversion's lifecycle; EventSource.fireEvent picks one method per event from
 * the event's type code.
 */
package unnamed;

import java.util.EventListener;

public interface MessageListener  extends EventListener
{

  public abstract void onFinished(LogEvent event);

  public abstract void onAborted(LogEvent event);

  public abstract void onStarted(LogEvent event);

  public abstract void onProgress(LogEvent event);

  public abstract void onWarning(LogEvent event);
}
