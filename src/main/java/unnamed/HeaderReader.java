package unnamed;

/**
 * Reads the prototype list that follows the USENAMES bit of a scene. A 0 bit
 * ends the list; prototypes themselves are not supported.
 */
public class HeaderReader {
    public HeaderReader(BitStream bs, RouteConfig context) throws ParseException {
        if (bs.readBit())
            throw new ParseException("PROTO declarations are not supported");
    }
}
