package unnamed;

/**
 * Holds one payload's bytes together with its timing.
 */
public class PayloadObject extends TimedBase {

    /** The payload object data. */
    public byte payload[];

    public final byte[] getPayload() {
        return payload;
    }
}
