package unnamed;

/**
 * Thrown by TimeValue when a value is asked for its milliseconds but is unresolved.
 */
public class UnresolvedException extends Exception
{
  public UnresolvedException() {}
}
