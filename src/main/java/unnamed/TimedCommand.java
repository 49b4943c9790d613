package unnamed;

/**
 * A remove command of an object descriptor stream (object descriptors, tag 2, or ES descriptors,
 * tag 4): it names what it removes and takes effect at its own time.
 */
public class TimedCommand extends Payload
{
    public TimedCommand(int tag, byte body[])
    {
        super(tag, body);
    }
}
