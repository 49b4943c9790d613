package unnamed;

/**
 * Thrown when a decoded BIFS stream refers to something it cannot resolve.
 */
public class DecodeException extends ParseException {
}
