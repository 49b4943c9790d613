package unnamed;

/**
 * Thrown when a bit stream runs out of data or holds a descriptor that
 * cannot be read or written.
 */
public class BitStreamException extends ParseException
{
  public BitStreamException() {}

  public BitStreamException(String message)
  {
    super(message);
  }
}
