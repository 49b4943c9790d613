package unnamed;

/**
 * Thrown by TimeValue when a value is asked for its milliseconds but is indefinite.
 */
public class IndefiniteException extends Exception
{
  public IndefiniteException() {}
}
