package unnamed;

/**
 * One public int read through getA. It reads zero until written.
 */
public class SingleInfo extends TimedBase {
  public int fieldA;

  /**
   * Returns the fieldA field.
   *
   * @return int value
   */
  public final int getA() {
    return fieldA;
  }
}
