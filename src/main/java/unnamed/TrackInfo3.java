package unnamed;

/**
 * init sets every field, so an initialised instance starts from the same values whatever it held
 * before.
 */
public class TrackInfo3 extends TimedBase {
  public String nameA;
  public String nameB;
  public int index;
  public String nameC;
  public boolean flag;
  public byte byteValue;
  public short shortA;
  public short shortB;
  public long longValue;
  public long longB;
  public long longC;

  /**
   * Returns the shortA field.
   *
   * @return short value
   */
  public final short getShortA() {
    return shortA;
  }

  /**
   * Returns the shortB field.
   *
   * @return short value
   */
  public final short getShortB() {
    return shortB;
  }

  /**
   * Returns the flag field.
   *
   * @return boolean value
   */
  public final boolean isFlag() {
    return flag;
  }

  /**
   * Returns the byteValue field.
   *
   * @return byte value
   */
  public final byte getByte() {
    return byteValue;
  }

  /**
   * Returns the longValue field.
   *
   * @return long value
   */
  public final long getLong() {
    return longValue;
  }

  /**
   * Returns the nameA field.
   *
   * @return String value
   */
  public final String getNameA() {
    return nameA;
  }

  /**
   * Returns the nameB field.
   *
   * @return String value
   */
  public final String getNameB() {
    return nameB;
  }

  /**
   * Returns the nameC field.
   *
   * @return String value
   */
  public final String getNameC() {
    return nameC;
  }

  /**
   * Returns the index field.
   *
   * @return int value
   */
  public final int getIndex() {
    return index;
  }

  /**
   * Widens startIndex and delegates to the long overload.
   */
  public final void init(int startIndex, long bitmask) {
    init((long) startIndex, bitmask);
  }

  /**
   * Numeric fields reset to -1, except byteValue, which resets to 0. Callers testing for an unset
   * index, short or long must compare with -1, not zero.
   */
  public final void init(long startIndex, long bitmask) {
    setStartAndEnd(startIndex, bitmask);
    this.nameA = null;
    this.nameB = null;
    this.index = -1;
    this.nameC = null;
    this.flag = false;
    this.byteValue = 0;
    this.shortA = -1;
    this.shortB = -1;
    this.longValue = -1;
    this.longB = -1;
    this.longC = -1;
  }
}
