package unnamed;

/**
 * Six flags and six IntList references. Only the flags are reset by init.
 */
public class FlagSet extends TimedBase {
  public boolean flagA;
  public boolean flagB;
  public boolean flagC;
  public boolean flagD;
  public boolean flagE;
  public boolean flagF;
  public IntList listG;
  public IntList listH;
  public IntList listI;
  public IntList listJ;
  public IntList listK;
  public IntList listL;

  /**
   * Returns the listL field.
   *
   * @return IntList value
   */
  public final IntList getL() {
    return listL;
  }

  /**
   * Returns the listH field.
   *
   * @return IntList value
   */
  public final IntList getH() {
    return listH;
  }

  /**
   * Returns the flagB field.
   *
   * @return boolean value
   */
  public final boolean isB() {
    return flagB;
  }

  /**
   * Returns the flagF field.
   *
   * @return boolean value
   */
  public final boolean isF() {
    return flagF;
  }

  /**
   * Returns the flagA field.
   *
   * @return boolean value
   */
  public final boolean isA() {
    return flagA;
  }

  /**
   * Returns the flagD field.
   *
   * @return boolean value
   */
  public final boolean isD() {
    return flagD;
  }

  /**
   * Returns the flagC field.
   *
   * @return boolean value
   */
  public final boolean isC() {
    return flagC;
  }

  /**
   * Returns the flagE field.
   *
   * @return boolean value
   */
  public final boolean isE() {
    return flagE;
  }

  /**
   * Returns the listG field.
   *
   * @return IntList value
   */
  public final IntList getG() {
    return listG;
  }

  /**
   * Returns the listJ field.
   *
   * @return IntList value
   */
  public final IntList getJ() {
    return listJ;
  }

  /**
   * Returns the listI field.
   *
   * @return IntList value
   */
  public final IntList getI() {
    return listI;
  }

  /**
   * Returns the listK field.
   *
   * @return IntList value
   */
  public final IntList getK() {
    return listK;
  }

  /**
   * Widens startIndex and delegates to the long overload.
   */
  public final void init(int startIndex, long bitmask) {
    init((long) startIndex, bitmask);
  }

  /**
   * The six lists are not touched here. After init they keep whatever they referenced before, or
   * null on a fresh instance.
   */
  public final void init(long startIndex, long bitmask) {
    setStartAndEnd(startIndex, bitmask);
    this.flagA = false;
    this.flagB = false;
    this.flagC = false;
    this.flagD = false;
    this.flagE = false;
    this.flagF = false;
  }
}
