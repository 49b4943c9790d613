package unnamed;

/**
 * A configuration read from and written to a bit stream of its own: read() parses it from stream,
 * write() puts it there.
 */
public abstract class ConfigBase {
    public BitStream stream;

    public ConfigBase() {
    }

    public ConfigBase(BitStream stream) throws BitStreamException {
        this.stream = stream;
        read();
    }

    public abstract void read();

    public abstract void write();
}
