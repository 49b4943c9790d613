package unnamed;

public class NameEntry extends TimedBase {
  public short shortValue;
  public String text;

  /**
   * Returns the shortValue field.
   *
   * @return short value
   */
  public final short getShortValue() {
    return shortValue;
  }

  /**
   * Returns the text field.
   *
   * @return String value
   */
  public final String getText() {
    return text;
  }

  /**
   * Sets shortValue value.
   *
   * @param shortValue_ short value
   */
  public final void setShortValue(short shortValue_) {
    this.shortValue = shortValue_;
  }

  /**
   * Sets text value.
   *
   * @param text_ char[]
   * @param length int count
   */
  public final void setText(char[] text_, int length) {
    // A null array gives an empty string. Otherwise length must lie within 0 and text_.length, or
    // the String constructor throws.
    if (text_ != null) {
      this.text = new String(text_, 0, length);
    } else {
      this.text = new String("");
    }
  }
}
