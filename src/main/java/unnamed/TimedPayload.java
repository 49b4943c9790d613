package unnamed;

/**
 * An object descriptor command with the time, in milliseconds, at which it is to be sent.
 */
public class TimedPayload
{
    private Payload payload;
    private long time;

    public TimedPayload(Payload payload, long time)
    {
        this.payload = payload;
        this.time = time;
    }

    public final Payload getPayload()
    {
        return payload;
    }

    public final long getTime()
    {
        return time;
    }
}
