package unnamed;

/**
 * Thrown when a route cannot be added to or removed from a field.
 */
public class RouteException extends RuntimeException {
}
