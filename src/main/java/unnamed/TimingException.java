package unnamed;

/**
 * Thrown when a timing element cannot be modelled by the simple timing tree.
 */
public class TimingException extends Exception
{
  public TimingException() {}
}
