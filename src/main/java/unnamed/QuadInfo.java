package unnamed;

/**
 * Four public int fields read through getters. This class sets none of them, so they read zero
 * until written.
 */
public class QuadInfo extends TimedBase {
  public int fieldA;
  public int fieldB;
  public int fieldC;
  public int fieldD;

  /**
   * Returns the fieldA field.
   *
   * @return int value
   */
  public final int getA() {
    return fieldA;
  }

  /**
   * Returns the fieldD field.
   *
   * @return int value
   */
  public final int getD() {
    return fieldD;
  }

  /**
   * Returns the fieldC field.
   *
   * @return int value
   */
  public final int getC() {
    return fieldC;
  }

  /**
   * Returns the fieldB field.
   *
   * @return int value
   */
  public final int getB() {
    return fieldB;
  }
}
