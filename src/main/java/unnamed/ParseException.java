package unnamed;

/**
 * Thrown when a BIFS bit stream or an XML document cannot be read.
 */
public class ParseException extends RuntimeException
{
  public ParseException() {}

  public ParseException(String message)
  {
    super(message);
  }

  public ParseException(Exception cause)
  {
    super(cause);
  }
}
