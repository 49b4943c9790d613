package unnamed;

/**
 * Thrown when a route refers to a node that is not in the node table.
 */
public class MissingRouteException extends DecodeException
{
}
