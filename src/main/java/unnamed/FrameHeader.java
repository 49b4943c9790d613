package unnamed;

/**
 * Five public int fields read through getters. This class never sets them, so they read zero until
 * written directly.
 */
public class FrameHeader extends TimedBase {
  public int fieldE;
  public int fieldA;
  public int fieldD;
  public int fieldC;
  public int fieldB;

  /**
   * Returns the fieldE field.
   *
   * @return int value
   */
  public final int getE() {
    return fieldE;
  }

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
