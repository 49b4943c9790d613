package unnamed;

/**
 * Record of many plain public fields. init resets only fieldAf through fieldAl. Every field
 * declared before fieldAf keeps what was written earlier, or its Java default on a fresh instance.
 */
public class RecordEntry extends TimedBase {
  public FourCc fieldA;
  public int fieldB;
  public int fieldC;
  public int fieldD;
  public FourCc fieldE;
  public int fieldF;
  public int fieldG;
  public int fieldH;
  public int fieldI;
  public int fieldJ;
  public int fieldK;
  public int fieldL;
  public int fieldM;
  public String fieldN;
  public int fieldO;
  public int fieldP;
  public int fieldQ;
  public int fieldR;
  public int fieldS;
  public int fieldT;
  public int fieldU;
  public int fieldV;
  public boolean fieldW;
  public int fieldX;
  public boolean fieldY;
  public int fieldZ;
  public boolean fieldAa;
  public int fieldAb;
  public int fieldAc;
  public int fieldAd;
  public int fieldAe;
  public boolean fieldAf;
  public int fieldAg;
  public boolean fieldAh;
  public int fieldAi;
  public int fieldAj;
  public int fieldAk;
  public byte[] fieldAl;

  /**
   * Returns the fieldP field.
   *
   * @return int value
   */
  public final int getP() {
    return fieldP;
  }

  /**
   * Returns the fieldN field.
   *
   * @return String value
   */
  public final String getName() {
    // fieldN is the only String field. init does not touch it, so it survives re-initialisation.
    return fieldN;
  }

  /**
   * Returns the fieldA field.
   *
   * @return FourCc value
   */
  public final FourCc getA() {
    // fieldA and fieldE are never assigned in this class. They are null on a fresh entry and
    // unchanged by init.
    return fieldA;
  }

  /**
   * Returns the fieldB field.
   *
   * @return int value
   */
  public final int getB() {
    return fieldB;
  }

  /**
   * Returns the fieldL field.
   *
   * @return int value
   */
  public final int getL() {
    return fieldL;
  }

  /**
   * Returns the fieldAl field.
   *
   * @return byte[] value
   */
  public final byte[] getBytes() {
    // Returns the stored array itself, so changes made through it show up in this entry. It is
    // null after init until set again.
    return fieldAl;
  }

  /**
   * Returns the fieldAj field.
   *
   * @return int value
   */
  public final int getAj() {
    // getAj, getAk, getAi and getAg read zero right after init.
    return fieldAj;
  }

  /**
   * Returns the fieldAk field.
   *
   * @return int value
   */
  public final int getAk() {
    return fieldAk;
  }

  /**
   * Returns the fieldAi field.
   *
   * @return int value
   */
  public final int getAi() {
    return fieldAi;
  }

  /**
   * Returns the fieldM field.
   *
   * @return int value
   */
  public final int getM() {
    return fieldM;
  }

  /**
   * Returns the fieldAg field.
   *
   * @return int value
   */
  public final int getAg() {
    return fieldAg;
  }

  /**
   * Returns the fieldAh field.
   *
   * @return boolean value
   */
  public final boolean isAh() {
    // isAh and isAf read false right after init. isW, isAa and isY keep their earlier values.
    return fieldAh;
  }

  /**
   * Returns the fieldAf field.
   *
   * @return boolean value
   */
  public final boolean isAf() {
    return fieldAf;
  }

  /**
   * Returns the fieldW field.
   *
   * @return boolean value
   */
  public final boolean isW() {
    return fieldW;
  }

  /**
   * Returns the fieldAa field.
   *
   * @return boolean value
   */
  public final boolean isAa() {
    return fieldAa;
  }

  /**
   * Returns the fieldY field.
   *
   * @return boolean value
   */
  public final boolean isY() {
    return fieldY;
  }

  /**
   * Returns the fieldI field.
   *
   * @return int value
   */
  public final int getI() {
    return fieldI;
  }

  /**
   * Returns the fieldT field.
   *
   * @return int value
   */
  public final int getT() {
    return fieldT;
  }

  /**
   * Returns the fieldJ field.
   *
   * @return int value
   */
  public final int getJ() {
    return fieldJ;
  }

  /**
   * Returns the fieldAe field.
   *
   * @return int value
   */
  public final int getAe() {
    return fieldAe;
  }

  /**
   * Returns the fieldU field.
   *
   * @return int value
   */
  public final int getU() {
    return fieldU;
  }

  /**
   * Returns the fieldAd field.
   *
   * @return int value
   */
  public final int getAd() {
    return fieldAd;
  }

  /**
   * Returns the fieldV field.
   *
   * @return int value
   */
  public final int getV() {
    return fieldV;
  }

  /**
   * Returns the fieldQ field.
   *
   * @return int value
   */
  public final int getQ() {
    return fieldQ;
  }

  /**
   * Returns the fieldO field.
   *
   * @return int value
   */
  public final int getO() {
    return fieldO;
  }

  /**
   * Returns the fieldX field.
   *
   * @return int value
   */
  public final int getX() {
    return fieldX;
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
   * Returns the fieldS field.
   *
   * @return int value
   */
  public final int getS() {
    return fieldS;
  }

  /**
   * Returns the fieldR field.
   *
   * @return int value
   */
  public final int getR() {
    return fieldR;
  }

  /**
   * Returns the fieldAc field.
   *
   * @return int value
   */
  public final int getAc() {
    return fieldAc;
  }

  /**
   * Returns the fieldAb field.
   *
   * @return int value
   */
  public final int getAb() {
    return fieldAb;
  }

  /**
   * Returns the fieldG field.
   *
   * @return int value
   */
  public final int getG() {
    return fieldG;
  }

  /**
   * Returns the fieldF field.
   *
   * @return int value
   */
  public final int getF() {
    return fieldF;
  }

  /**
   * Returns the fieldZ field.
   *
   * @return int value
   */
  public final int getZ() {
    return fieldZ;
  }

  /**
   * Returns the fieldE field.
   *
   * @return FourCc value
   */
  public final FourCc getE() {
    return fieldE;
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
   * Returns the fieldK field.
   *
   * @return int value
   */
  public final int getK() {
    return fieldK;
  }

  /**
   * Returns the fieldH field.
   *
   * @return int value
   */
  public final int getH() {
    return fieldH;
  }

  public final void init(int startIndex, long bitmask) {
    // Widens startIndex and delegates to the long overload.
    init((long) startIndex, bitmask);
  }

  public final void init(long startIndex, long bitmask) {
    // Fields from fieldB to fieldAe, and fieldN, are not reset here. Code that needs them cleared
    // must set them itself.
    setStartAndEnd(startIndex, bitmask);
    // The cleared buffers are not stored; fieldA and fieldE are left as they were.
    new FourCc().clear();
    new FourCc().clear();
    this.fieldAf = false;
    this.fieldAh = false;
    this.fieldAg = 0;
    this.fieldAi = 0;
    this.fieldAj = 0;
    this.fieldAk = 0;
    // Drops the byte array reference rather than zeroing its contents.
    this.fieldAl = null;
  }
}
