/*
 * Keeps a list of MessageListener objects and delivers LogEvents to them, choosing the callback
 * from the event's type code. Listeners are stored in a Swing EventListenerList under the
 * MessageListener class, which add, remove and fire all resolve through the shared static
 * listenerClass field. A log level, 3 by default, is stored alongside, but fireEvent does not read
 * it.
 */
package unnamed;

import javax.swing.event.EventListenerList;

public abstract class EventSource
{

    private EventListenerList listeners;
    private int threshold;
    public static Class listenerClass;

    public EventSource()
    {
        listeners = new EventListenerList();
        threshold = 3;
    }

    public final void addListener(MessageListener listener)
    {
        // The listener class is cached in the static field.
        listeners.add((listenerClass != null ? listenerClass : (listenerClass = MessageListener.class)), listener);
    }

    /**
     * Turns a ClassNotFoundException into a NoClassDefFoundError, so callers get an unchecked
     * error instead of a checked exception.
     */
    public static Class loadClass(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch(ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    public final void fireEvent(LogEvent e)
    {
        // The list holds class and listener in alternating slots; walking from the end in steps of
        // two notifies listeners in reverse order of adding.
        Object listenerList[] = listeners.getListenerList();
        for(int i = listenerList.length - 2; i >= 0; i -= 2)
        {
            if((listenerClass != null ? listenerClass : (listenerClass = MessageListener.class)) != listenerList[i])
                continue;
            // Type 0 calls onStarted, 1 onProgress, 3 onFinished and 4 onAborted; every other
            // code, including 2, goes to onWarning.
            switch(e.getType())
            {
            default:
                ((MessageListener)listenerList[i + 1]).onWarning(e);
                break;

            case 0:
                ((MessageListener)listenerList[i + 1]).onStarted(e);
                break;

            case 1:
                ((MessageListener)listenerList[i + 1]).onProgress(e);
                break;

            case 3:
                ((MessageListener)listenerList[i + 1]).onFinished(e);
                break;

            case 4:
                ((MessageListener)listenerList[i + 1]).onAborted(e);
                break;
            }
        }

    }

    public final int getLogLevel()
    {
        return threshold;
    }

    public final void removeListener(MessageListener listener)
    {
        listeners.remove((listenerClass != null ? listenerClass : (listenerClass = MessageListener.class)), listener);
    }

    public final void setLogLevel(int i)
    {
        threshold = i;
    }

}
