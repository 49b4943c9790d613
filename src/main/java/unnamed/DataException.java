package unnamed;

/**
 * Thrown by the DOM when a node operation is not allowed.
 */
public class DataException extends RuntimeException
{
  public DataException() {}

  public DataException(String message)
  {
    super(message);
  }
}
