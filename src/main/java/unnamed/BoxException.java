package unnamed;

import java.io.IOException;

/**
 * Thrown when an MP4 box is malformed or an operation on the box tree is not possible.
 */
public class BoxException extends IOException
{
  public BoxException() {}

  public BoxException(String message)
  {
    super(message);
  }
}
