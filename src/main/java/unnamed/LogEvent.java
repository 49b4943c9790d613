package unnamed;

import java.util.EventObject;

/**
 * A message from a conversion step. The type selects the MessageListener callback that
 * EventSource calls: 0 started, 1 progress, 2 warning, 3 finished, 4 aborted.
 */
public class LogEvent extends EventObject
{
    private final int type;
    private final int detail;
    private final String text;

    public LogEvent(Object source, int type, int detail, String text)
    {
        super(source);
        this.type = type;
        this.detail = detail;
        this.text = text;
    }

    public final int getType()
    {
        return type;
    }

    public final String getText()
    {
        return text;
    }
}
